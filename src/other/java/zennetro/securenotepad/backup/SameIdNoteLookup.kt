package zennetro.securenotepad.backup

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

// Falls back to id -1 when the note or its id is missing
internal fun getSameIdNote(n: NoteModel?) = AppClass.db
    .notesDao()
    .getNoteByIdSync(n?._id ?: -1)
