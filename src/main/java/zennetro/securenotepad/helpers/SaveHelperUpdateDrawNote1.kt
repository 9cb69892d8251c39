package zennetro.securenotepad.helpers

import android.graphics.Bitmap

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveHelperUpdateDrawNote1(
    private val note: NoteModel,
    private val onResult: ((Long) -> Unit)?,
    private val bitmap: Bitmap
) {
    suspend fun invoke() {
        // Text must hold the encoded drawing before addNote, or the old text is saved.
        note.text = withContext(Dispatchers.IO) { SaveHelperUpdateDrawNote1_EncodedBitmap1(bitmap).invoke() }
        val result = withContext(Dispatchers.IO) { SaveHelperUpdateDrawNote1_Result1(note).invoke() }

        onResult?.invoke(result)
        // Runs after onResult, so the caller is notified first.
        AppClass.backupManager.updateNote(note.uid)
    }

}
