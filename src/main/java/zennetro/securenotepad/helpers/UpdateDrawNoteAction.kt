/*
 * Encodes the drawing into note.text on Dispatchers.IO before inserting the note, so the stored
 * row carries the encoded bitmap; onResult gets the insert result before the backup update.
 */
package zennetro.securenotepad.helpers

import android.graphics.Bitmap

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateDrawNoteAction(
    private val note: NoteModel,
    private val onResult: ((Long) -> Unit)?,
    private val bitmap: Bitmap
) {
    suspend fun invoke() {
        note.text = withContext(Dispatchers.IO) { DrawBitmapEncoding(bitmap).invoke() }
        val result = withContext(Dispatchers.IO) { DrawNoteInsert(note).invoke() }

        onResult?.invoke(result)
        AppClass.backupManager.updateNote(note.uid)
    }

}
