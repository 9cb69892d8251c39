package zennetro.securenotepad.helpers

import android.content.Context

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.notification.NotifyHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Does nothing, and never calls onResult, when no note has noteId.
 */
suspend fun moveToTrashAction(noteId: Int, context: Context, onResult: ((Long) -> Unit)?) {
    val note = AppClass.db.notesDao().getNoteByIdSync(noteId)
    if (note != null) {
        // Cleared so the trash copy does not carry the note's _id.
        note._id = null
        val result = AppClass.db.trashDao().insertInTrash(note.toTrashModel())
        AppClass.db.notesDao().deleteByUID(note.uid)
        withContext(Dispatchers.Main) {
            onResult?.invoke(result)
        }
        NotifyHelper.deleteAlarm(context, noteId)
        AppClass.backupManager.deleteNote(note.uid)
    }
}
