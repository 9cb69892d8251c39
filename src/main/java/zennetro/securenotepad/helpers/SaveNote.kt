/*
 * Saves a note off the main thread, then schedules its reminder, moves its images under the note's
 * uid, reports the DAO result and triggers a backup; the reminder step needs the id filled in
 * first.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveNote(note: NoteModel, images: List<ImageModel>?, onResult: ((Long) -> Unit)?, context: Context)
{
    val result = withContext(Dispatchers.IO) {
        AppClass.db.notesDao().addNote(note)
    }

    // When unset, the id is taken from the DAO's Long result, so setAlarm below gets a non-null
    // id.
    if (note._id == null)
        note._id = result.toInt()

    // Only schedule a reminder when its time is still in the future
    if (note.notifyTime != null)
    {
        if (note.notifyTime!! > Calendar.getInstance().timeInMillis)
            AppClass.notifyHelper.setAlarm(context.applicationContext, note._id!!, EnHelper.decodeString(note.title) ?: "Unable to decode title", note.notifyTime!!)
    }

    if (!images.isNullOrEmpty())
    {
        // An image failure is only logged, so the callback and backup still run.
        try {
            withContext(Dispatchers.IO) {
                AppClass.imageHelper.encodeAndMoveImages(images, note.uid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    onResult?.invoke(result)
    AppClass.backupManager.createNote(note.uid)
}
