/*
 * Persists notes and trash entries through the Room DAOs on AppClass.db, doing database and file
 * work on Dispatchers.IO and invoking callbacks on the main thread. Note saves go through
 * notesDao().addNote, whose Long result is handed to onResult, while attached images and voice
 * recordings are stored under the note's uid. After most writes, backupManager is told of the
 * change by uid. Moving to trash copies the note into the trash table, then deletes it by uid;
 * restoring gives it a fresh uid and renames its files to match. Reminders are scheduled through
 * notifyHelper only when notifyTime is still later than now.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import android.graphics.Bitmap
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.notification.NotifyHelper
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.room.TrashModel
import zennetro.securenotepad.utils.log
import java.io.File
import java.util.Calendar
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object SaveHelper {

    /**
     * Update existing note. Runs on the main scope, so onResult is called on the main thread.
     */
    fun updateNote(
        context: Context,
        note: NoteModel,
        images: List<ImageModel>?,
        voiceFile: File?,
        onResult: ((Long) -> Unit)?
    ): Job = MainScope().launch {
        val index = withContext(Dispatchers.IO) { saveNote(note) }
        // The Long from addNote is written back into _id before the alarm step, so setAlarm
        // receives that value as the alarm id.
        note._id = index.toInt()
        // A notifyTime at or before the current epoch millis schedules nothing; an alarm already
        // scheduled for this id is not cancelled here.
        if (note.notifyTime != null) if (note.notifyTime!! > Calendar.getInstance().timeInMillis && note._id != null) {
            AppClass.notifyHelper.setAlarm(
                context, note._id!!, EnHelper.decodeString(note.title)
                    ?: "Unable to decode title", note.notifyTime!!
            )
        }
        log("images: ${images?.size}")
        // Images and voice are stored after the row is written and are keyed by note.uid, not by
        // _id.
        withContext(Dispatchers.IO) {
            saveImages(
                images,
                note
            )
        }
        withContext(Dispatchers.IO) { saveVoice(voiceFile, note) }
        // The callback runs before backupManager is notified.
        onResult?.invoke(index)
        AppClass.backupManager.updateNote(note.uid)
    }

    private fun saveNote(note: NoteModel): Long = AppClass.db.notesDao().addNote(note)

    private fun saveImages(images: List<ImageModel>?, note: NoteModel) {
        // A null or empty list leaves the note's existing images untouched, unlike saveVoice,
        // which deletes when given null.
        if (!images.isNullOrEmpty())
            AppClass.imageHelper.encodeAndMoveImages(images, note.uid)
    }

    private fun saveVoice(voiceFile: File?, note: NoteModel) {
        // Without a recording, any stored voice file of the note is removed
        if (voiceFile != null)
            AppClass.voiceHelper.encodeAndMoveVoice(voiceFile, note.uid)
        else
            AppClass.voiceHelper.delete(note.uid)
    }

    /**
     * Blocks the caller until the note is stored and returns addNote's result.
     */
    fun updateDrawNote(note: NoteModel, bitmap: Bitmap?, patternRes: Int): Long = runBlocking {
        val text = withContext(Dispatchers.IO) {
            AppClass.imageHelper.encodeBitmap(bitmap)
        }
        // The encoded bitmap string becomes the note's text, so a drawing is stored in the text
        // field, and the pattern's integer goes in emoji.
        note.text = text
        note.emoji = PatternHelper.patternToInt(patternRes)
        val result = withContext(Dispatchers.IO) {
            AppClass.db.notesDao().addNote(note)
        }
        AppClass.backupManager.updateNote(note.uid)
        result
    }

    /**
     * Unlike updateDrawNote, this suspends instead of blocking, requires a bitmap and reports the
     * note to backupManager as created rather than updated.
     */
    suspend fun saveDrawNote(note: NoteModel, patternRes: Int, bitmap: Bitmap) {
        val string = withContext(Dispatchers.IO) {
            AppClass.imageHelper.encodeBitmap(bitmap)
        }
        note.text = string
        note.emoji = PatternHelper.patternToInt(patternRes)

        withContext(Dispatchers.IO) {
            AppClass.db.notesDao().addNote(note)
        }
        AppClass.backupManager.createNote(note.uid)
    }

    suspend fun updateListEntry(listEntry: String, note: NoteModel, onResult: ((Long) -> Unit)?) {
        // If encryptOrNull returns null, the note is still saved with null text; backupManager is
        // not notified by this method.
        val newTextString = EnHelper.getEncryption().encryptOrNull(listEntry)
        note.text = newTextString
        val result = withContext(Dispatchers.IO) {
            AppClass.db.notesDao().addNote(note)
        }
        onResult?.invoke(result)
    }

    fun updateListNote(originalNote: NoteModel, onResult: ((Long) -> Unit)? = null): Job = MainScope().launch {
        val result = withContext(Dispatchers.IO) {
            AppClass.db.notesDao().addNote(originalNote)
        }
        onResult?.invoke(result)
        AppClass.backupManager.updateNote(originalNote.uid)
    }

    /**
     * Does nothing, and never calls onResult, when no note has noteId. onResult runs on Main.
     */
    fun moveToTrash(context: Context, noteId: Int, onResult: ((Long) -> Unit)? = null): Job =
        MainScope().launch(Dispatchers.IO) {
            // The whole block runs on IO, so the DAO calls run directly, and only the callback
            // switches to Main.
            val note = AppClass.db.notesDao().getNoteByIdSync(noteId)
            if (note != null) {
                // _id is cleared before conversion, so the trash row is not written with the
                // note's id.
                note._id = null
                val result = AppClass.db.trashDao().insertInTrash(note.toTrashModel())
                AppClass.db.notesDao().deleteByUID(note.uid)
                withContext(Dispatchers.Main) {
                    onResult?.invoke(result)
                }
                // Uses the noteId parameter, since note._id was nulled above.
                NotifyHelper.deleteAlarm(context, noteId)
                AppClass.backupManager.deleteNote(note.uid)
            }
        }

    /**
     * No callback, alarm removal or backup notice here; a null uid or a uid with no note does
     * nothing.
     */
    suspend fun moveToTrash(uid: Long?) {
        if (uid != null) {
            val note = AppClass.db.notesDao().getNoteByUID(uid)
            if (note != null) {
                note._id = null
                AppClass.db.trashDao().insertInTrash(note.toTrashModel())
                AppClass.db.notesDao().deleteByUID(note.uid)
            }
        }
    }

    fun restoreFromTrash(context: Context, note: TrashModel, onResult: ((Long) -> Unit)? = null): Job =
        MainScope().launch {
            // A new random uid is set before the insert, so backupManager.createNote treats it as a new
            // note; its photo and voice files are renamed to it below.
            val oldUid = note.uid
            // The random 64-bit value is made non-negative with abs, e.g. -42 becomes 42.
            note.uid = abs(UUID.randomUUID().leastSignificantBits)
            val noteId = withContext(Dispatchers.IO) {
                // The trash row's _id is not a note id: with REPLACE it would overwrite the note
                // that has it, so the note gets a new _id.
                AppClass.db.notesDao().addNote(note.toNoteModel().apply { _id = null })
            }
            withContext(Dispatchers.IO) {
                // Each image file and the voice file is renamed in place, replacing the first
                // occurrence of the old uid's digits in its name with the new uid; the Boolean
                // from renameTo is ignored.
                AppClass.db.trashDao().deleteFromTrash(note)
                (AppClass.imageHelper.getImagesByUID(oldUid).map { File(it.path) } + listOfNotNull(AppClass.voiceHelper.getFileForNote(oldUid)))
                    .forEach { it.renameTo(File(it.parent, it.name.replaceFirst("$oldUid", "${note.uid}"))) }
            }
            val notifyTime = note.notifyTime
            if (notifyTime != null) {
                val currentTime = Calendar.getInstance().timeInMillis

                // Only reschedule reminders that are still in the future
                if (notifyTime > currentTime) {
                    // The alarm is keyed by the new row's Long from addNote, narrowed to Int.
                    AppClass.notifyHelper.setAlarm(
                        context.applicationContext,
                        noteId.toInt(),
                        EnHelper.decodeString(note.title) ?: "Unable to decode title",
                        notifyTime
                    )
                }
            }
            onResult?.invoke(noteId)
            AppClass.backupManager.createNote(note.uid)
        }

    /**
     * Delete from trash
     */
    fun delete(note: TrashModel, onResult: (() -> Unit)? = null): Job = MainScope().launch(Dispatchers.IO) {
        // Removes the trash row, then that uid's image and voice files, then calls onResult on
        // Main; backupManager is not notified.
        AppClass.db.trashDao().deleteFromTrash(note)
        AppClass.imageHelper.deleteImagesByUID(note.uid)
        AppClass.voiceHelper.delete(note.uid)
        withContext(Dispatchers.Main) {
            onResult?.invoke()
        }
    }
}
