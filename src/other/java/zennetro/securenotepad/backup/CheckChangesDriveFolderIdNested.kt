/*
 * Hands back the helper's driveFolderId unchanged, with no Drive lookup.
 */
package zennetro.securenotepad.backup

internal suspend fun BackupHelper.getBackupDriveFolderId() : String {
    return driveFolderId
}
