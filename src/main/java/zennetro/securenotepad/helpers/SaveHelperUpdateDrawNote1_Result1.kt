package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

internal class SaveHelperUpdateDrawNote1_Result1(
    private val note: NoteModel
) {
    /**
     * Runs on Dispatchers.IO; its result goes unchanged to onResult.
     */
    suspend fun invoke(): Long {
        return AppClass.db.notesDao().addNote(note)
    }

}
