/*
 * Saves a note and then its attachments in a fixed order. The insert runs first on Dispatchers.IO,
 * and its result fills in a missing id, which the alarm needs. Images, an optional voice file and
 * the backup record follow, each keyed by note.uid.
 */
package zennetro.securenotepad.helpers

import android.content.Context

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel

import java.io.File
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveNoteWithVoice(
    private val note: NoteModel,
    private val images: List<ImageModel>?,
    private val voiceFile: File?,
    private val context: Context
) {
    suspend fun invoke() {
        val result = withContext(Dispatchers.IO) { NoteInsert(note).invoke() }

        // A note that already has an id keeps it; otherwise the insert's Long result, narrowed to
        // Int, becomes its id.
        if (note._id == null) note._id = result.toInt()

        note.notifyTime?.let {
            if (it > Calendar.getInstance().timeInMillis)
                AppClass.notifyHelper.setAlarm(context, note._id!!, EnHelper.decodeString(note.title) ?: "Unable to decode title", it)
        }

        if (images != null && images.isNotEmpty())
            // Image errors are only printed, so the voice file and backup steps still run.
            try {
                withContext(Dispatchers.IO) { NoteImagesMove(images, note).invoke() }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        if (voiceFile != null)
            AppClass.voiceHelper.encodeAndMoveVoice(voiceFile, note.uid)

        AppClass.backupManager.createNote(note.uid)
    }

}
