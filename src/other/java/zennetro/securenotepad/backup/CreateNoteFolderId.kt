/*
 * No folder is created here; the stored driveFolderId is returned as is.
 */
package zennetro.securenotepad.backup

internal suspend fun BackupHelper.createNoteFolder(): String {
    val folderId = driveFolderId
    return folderId
}
