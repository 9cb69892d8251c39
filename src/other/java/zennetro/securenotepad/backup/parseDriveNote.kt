/*
 * Parses a Drive note by passing its file id to BackupHelper.parseDriveFile.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.model.File

suspend fun parseDriveNote(note: File) = BackupHelper.parseDriveFile(note.id)
