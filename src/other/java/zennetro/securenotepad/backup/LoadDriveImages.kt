/*
 * Fetches a note's Drive images through BackupHelper, matched by the note's uid.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.room.NoteModel

suspend fun loadDriveImages(noteModel: NoteModel) = BackupHelper.getDriveImagesByUID(noteModel.uid)
