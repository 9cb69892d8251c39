package zennetro.securenotepad.helpers

import android.content.Context

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.TrashModel

import java.util.Calendar
import java.util.UUID

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun restoreFromTrashAction(note: TrashModel, onResult: ((Long) -> Unit)?, context: Context) {
    // A new random uid is set before the insert, so backupManager.createNote treats it as a new
    // note.
    note.uid = abs(UUID.randomUUID().leastSignificantBits)
    val noteId = withContext(Dispatchers.IO) {
        addNoteFromTrash(note)
    }
    // Runs only after the insert, so a failed insert leaves the trash row.
    withContext(Dispatchers.IO) {
        deleteFromTrashAction(note)
    }
    val notifyTime = note.notifyTime
    if (notifyTime != null) {
        val currentTime = Calendar.getInstance().timeInMillis

        // Only reschedule reminders that are still in the future
        if (notifyTime > currentTime) {
            AppClass.notifyHelper.setAlarm(
                context.applicationContext,
                noteId.toInt(),
                EnHelper.decodeString(note.title) ?: "Unable to decode title",
                notifyTime
            )
        }
    }
    onResult?.invoke(noteId)
    AppClass.backupManager.createNote(note.uid)
}
