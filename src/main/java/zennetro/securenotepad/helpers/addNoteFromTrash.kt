package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.TrashModel

/**
 * Returns addNote's result, which callers use as the new note id.
 */
suspend fun addNoteFromTrash(note: TrashModel): Long {
    return AppClass.db.notesDao().addNote(note.toNoteModel())
}
