/*
 * Fetches the Drive image files for a note uid through BackupHelper.
 */
package zennetro.securenotepad.backup

internal fun getDriveImages(uid: Long) = BackupHelper.getDriveImagesByUID(uid)
