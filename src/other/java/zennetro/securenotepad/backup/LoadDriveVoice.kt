/*
 * Gets a note's voice file on Drive by uid, or null when BackupHelper returns null.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.model.File

import zennetro.securenotepad.room.NoteModel

suspend fun loadDriveVoice(noteModel: NoteModel): File? =
    BackupHelper.getDriveVoiceByUID(noteModel.uid)
