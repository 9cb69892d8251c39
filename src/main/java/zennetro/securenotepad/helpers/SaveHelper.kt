package zennetro.securenotepad.helpers

import android.graphics.Bitmap
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveHelper {
    suspend fun updateDrawNote(note: NoteModel, patternRes: Int, bitmap: Bitmap): Long {
        // Encoding runs on the IO dispatcher, off the caller's thread.
        val text = withContext(Dispatchers.IO) {
            bitmap.encodeBitmap()
        }
        note.text = text
        note.emoji = PatternHelper.patternToInt(patternRes)
        val result = withContext(Dispatchers.IO) {
            AppClass.db.notesDao().addNote(note)
        }
        // The backup is updated only after the database write has finished, so it reads the saved
        // note.
        AppClass.backupManager.updateNote(note.uid)
        return result
    }

    suspend fun updateListEntry(listEntry: String, note: NoteModel, onResult: ((Long) -> Unit)?) {
        val newTextString = EnHelper.encryption.encryptOrNull(listEntry)
        note.text = newTextString
        val result = withContext(Dispatchers.IO) {
            AppClass.db.notesDao().addNote(note)
        }
        onResult?.invoke(result)
    }

    suspend fun updateListNote(onResult: ((Long) -> Unit)?, note: NoteModel) {
        val saveNote = withContext(Dispatchers.IO) {
            AppClass.db.notesDao().addNote(note)
        }
        // The callback receives addNote's result before the backup is updated.
        onResult?.invoke(saveNote)
        AppClass.backupManager.updateNote(note.uid)
    }

    suspend fun updateNote(images: List<ImageModel>?, note: NoteModel, voiceFile: File?) {
        withContext(Dispatchers.IO) {
            // The note row is written first; images and voice are then stored under note.uid.
            AppClass.db.notesDao().addNote(note)
        }
        withContext(Dispatchers.IO) {
            // With a null or empty list this step does nothing.
            if (!images.isNullOrEmpty())
                AppClass.imageHelper.encodeAndMoveImages(images, note.uid)
        }
        withContext(Dispatchers.IO) {
            // Without a recording, any stored voice file of the note is removed
            if (voiceFile != null)
                AppClass.voiceHelper.encodeAndMoveVoice(voiceFile, note.uid)
            else
                AppClass.voiceHelper.delete(note.uid)
        }
    }
}
