/*
 * Adds one note through the notes DAO and returns addNote's Long result unchanged.
 */
package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

internal class NoteInsert(
    private val note: NoteModel
) {
    suspend fun invoke(): Long {
        return AppClass.db.notesDao().addNote(note)
    }

}
