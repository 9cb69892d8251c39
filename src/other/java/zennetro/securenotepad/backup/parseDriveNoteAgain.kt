/*
 * Same as parseDriveNote: forwards the file's id to BackupHelper.parseDriveFile.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.model.File

suspend fun parseDriveNoteAgain(note: File) = BackupHelper.parseDriveFile(note.id)
