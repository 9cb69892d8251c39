/*
 * Fetches the Drive voice file for a note uid through BackupHelper.
 */
package zennetro.securenotepad.backup

internal fun getDriveVoice(uid: Long) = BackupHelper.getDriveVoiceByUID(uid)
