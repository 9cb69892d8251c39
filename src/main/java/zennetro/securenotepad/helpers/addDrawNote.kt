/*
 * Inserts a drawing note through the app's notes DAO and returns the resulting Long.
 */
package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

suspend fun addDrawNote(note: NoteModel): Long {
    return AppClass.db.notesDao().addNote(note)
}
