/*
 * Forwards the note unchanged to the shared database's notes DAO addNote call.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

suspend fun BackupHelper.addNoteAndReturnIdAgain(n: NoteModel) =
    AppClass.db.notesDao().addNote(n)
