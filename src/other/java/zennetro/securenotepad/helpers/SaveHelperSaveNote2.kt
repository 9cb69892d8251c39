/*
 * Saves a note straight through the DAOs, filling a missing id from the insert result. It sets an
 * alarm only for a future notifyTime and attaches images through the ContentResolver, then calls
 * onResult and the backup's createNote last.
 */
package zennetro.securenotepad.helpers

import android.content.ContentResolver
import android.content.Context

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveHelperSaveNote2(
    private val note: NoteModel,
    private val images: List<ImageModel>?,
    private val onResult: ((Long) -> Unit)?,
    private val context: Context,
    private val cr: ContentResolver
) {
    suspend fun invoke() {
        val result = withContext(Dispatchers.IO) { AppClass.db.notesDao().addNote(note) }

        if (note._id == null) note._id = result.toInt()

        note.notifyTime?.let {
            if (it > Calendar.getInstance().timeInMillis) {
                // A null decoded title falls back to a fixed text, so the alarm is still set.
                val title = EnHelper.decodeString(note.title)
                AppClass.notifyHelper.setAlarm(context.applicationContext, note._id!!, title ?: "Unable to decode title", it)
            }
        }

        if (images != null && images.isNotEmpty())
            try {
                withContext(Dispatchers.IO) { AppClass.db.imageDao().addImagesToNote(note, images, cr) }
            } catch (e: Exception) {
                // Image errors are only printed; onResult still gets the insert result and the
                // backup still runs.
                e.printStackTrace()
            }

        onResult?.invoke(result)

        AppClass.backupManager.createNote(note.uid)
    }

}
