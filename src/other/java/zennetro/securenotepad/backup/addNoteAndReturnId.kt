/*
 * Passes the note to the shared database's notes DAO addNote and returns its result.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

suspend fun BackupHelper.addNoteAndReturnId(n: NoteModel) = AppClass.db.notesDao().addNote(n)
