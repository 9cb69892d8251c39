package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass

/**
 * A null uid or unknown note is a no-op; alarms and backups are untouched.
 */
suspend fun moveToTrashByUid(uid: Long?) {
    if (uid != null) {
        val note = AppClass.db.notesDao().getNoteByUID(uid)
        if (note != null) {
            note._id = null
            AppClass.db.trashDao().insertInTrash(note.toTrashModel())
            AppClass.db.notesDao().deleteByUID(note.uid)
        }
    }
}
