/*
 * Returns the helper's stored driveFolderId without making any Drive request.
 */
package zennetro.securenotepad.backup

internal suspend fun BackupHelper.checkChangesDriveFolderId(): String {
    return driveFolderId
}
