/*
 * Adds a note on the caller's thread and returns the DAO's Long result.
 */
package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

internal fun saveNoteResult(note: NoteModel): Long {
    return AppClass.db.notesDao().addNote(note)
}
