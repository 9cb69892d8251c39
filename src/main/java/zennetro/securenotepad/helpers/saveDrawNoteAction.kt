/*
 * Saves a drawing as a note: the bitmap is encoded off the main thread, then the note is inserted,
 * then the caller is notified and a backup entry is created.
 */
package zennetro.securenotepad.helpers

import android.graphics.Bitmap

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveDrawNoteAction(note: NoteModel, onResult: ((Long) -> Unit)?, bitmap: Bitmap) {
    val encoded = withContext(Dispatchers.IO) {
        encodeDrawBitmap(bitmap)
    }
    // The text must be set before the insert so the stored row holds the drawing.
    note.text = encoded
    val noteId = withContext(Dispatchers.IO) {
        addDrawNote(note)
    }
    // The callback runs in the caller's coroutine context, not on IO.
    onResult?.invoke(noteId)
    AppClass.backupManager.createNote(note.uid)
}
