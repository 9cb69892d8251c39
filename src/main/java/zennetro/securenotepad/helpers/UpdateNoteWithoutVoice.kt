/*
 * Saves a note on the IO dispatcher and schedules its reminder only if the reminder time is still
 * in the future. It then encodes and moves any attached images, and finally passes the id returned
 * by the DAO to the optional callback.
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

suspend fun updateNoteWithoutVoice(
    note: NoteModel,
    onResult: ((Long) -> Unit)?,
    context: Context,
    images: List<ImageModel>?,
    cr: ContentResolver
) {
    // The Long returned by addNote is what onResult receives.
    val index = withContext(Dispatchers.IO) { AppClass.db.notesDao().addNote(note) }

    if (note.notifyTime != null)
        // Reminder times at or before now are skipped. The note's _id must be non-null here, or !!
        // throws.
        if (note.notifyTime!! > Calendar.getInstance().timeInMillis)
            AppClass.notifyHelper.setAlarm(
                context, note._id!!, EnHelper.decodeString(note.title)
                    ?: "Unable to decode title", note.notifyTime!!
            )

    withContext(Dispatchers.IO) {
        // A null or empty image list skips the image step.
        if (!images.isNullOrEmpty())
            AppClass.imageHelper.encodeAndMoveImages(
                cr,
                images,
                note.uid
            )
    }

    onResult?.invoke(index)
}
