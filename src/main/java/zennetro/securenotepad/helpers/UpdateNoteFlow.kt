package zennetro.securenotepad.helpers

import android.content.Context

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.log

import java.io.File
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateNoteFlow(
    note: NoteModel,
    images: List<ImageModel>?,
    onResult: ((Long) -> Unit)?,
    context: Context,
    voiceFile: File
) {
    // The row index returned by the save becomes the note's id before the alarm, images and voice
    // use it; toInt() truncates indexes beyond Int range.
    val index = withContext(Dispatchers.IO) { saveNote(note) }
    note._id = index.toInt()
    // An alarm is set only for a reminder time still in the future; a null or past time sets
    // nothing.
    if (note.notifyTime != null) if (note.notifyTime!! > Calendar.getInstance().timeInMillis && note._id != null) {
        AppClass.notifyHelper.setAlarm(
            context, note._id!!, EnHelper.decodeString(note.title)
                ?: "Unable to decode title", note.notifyTime!!
        )
    }
    log("images: ${images?.size}")
    withContext(Dispatchers.IO) {
        saveImages(
            images,
            note
        )
    }
    withContext(Dispatchers.IO) { saveVoice(voiceFile, note) }
    // onResult runs only after images and voice are stored, and before the backup update.
    onResult?.invoke(index)
    AppClass.backupManager.updateNote(note.uid)
}
