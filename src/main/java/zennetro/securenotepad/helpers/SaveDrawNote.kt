package zennetro.securenotepad.helpers

import android.graphics.Bitmap
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.room.NoteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveDrawNote(note: NoteModel, patternRes: Int, bitmap: Bitmap)
{
    // Compression runs on the IO dispatcher, and the note fields are set only after it finishes.
    val string = withContext(Dispatchers.IO) {
        compress(bitmap)
    }
    note.text = string
    note.emoji = PatternHelper.patternToInt(patternRes)

    withContext(Dispatchers.IO) {
        AppClass.db.notesDao().addNote(note)
    }
    // Called only after the insert has returned.
    AppClass.backupManager.createNote(note.uid)
}
