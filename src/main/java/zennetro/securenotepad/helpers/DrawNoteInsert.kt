/*
 * Passes the note to the notes DAO's addNote and returns its Long result.
 */
package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

internal class DrawNoteInsert(
    private val note: NoteModel
) {
    suspend fun invoke(): Long {
        return AppClass.db.notesDao().addNote(note)
    }

}
