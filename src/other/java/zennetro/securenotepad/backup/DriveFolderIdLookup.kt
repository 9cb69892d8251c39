/*
 * Exposes the Drive folder id lookup by delegating straight to BackupHelper.
 */
package zennetro.securenotepad.backup

internal fun getDriveFolderId() = BackupHelper.getDriveFolderId()
