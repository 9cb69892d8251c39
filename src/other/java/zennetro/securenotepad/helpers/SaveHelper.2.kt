/*
 * Saves, updates, trashes, restores and deletes notes through the DAOs on db, and keeps their
 * images, voice recordings, alarms and group links in step with the note row. Save paths insert
 * the note first and use the returned id as uid for every later step, while update paths reuse
 * note._id, first deleting the note's alarm, images and voice and then re-creating them from the
 * arguments. Some methods block the caller with runBlocking and call onResult before returning;
 * others launch in MainScope or GlobalScope and return a Job at once. The only shared state is the
 * db, imageHelper and voiceHelper singletons from AppClass, plus the NoteModel and ImageModel
 * objects the callers pass in, which are changed in place.
 */
package zennetro.securenotepad.helpers

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.app.AlertDialog
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.app.AppClass.Companion.db
import zennetro.securenotepad.app.AppClass.Companion.imageHelper
import zennetro.securenotepad.app.AppClass.Companion.voiceHelper
import zennetro.securenotepad.notification.NotifyHelper
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.room.TrashModel
import zennetro.securenotepad.utils.Utils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own, so each call depends only on its arguments and the AppClass
 * singletons.
 */
object SaveHelper {

    /**
     * Save default note
     */
    fun saveNote(
        context: Context,
        note: NoteModel,
        images: List<ImageModel>? = null,
        onResult: ((uid: Long) -> Unit?)? = null,
    ) {
        // The calling thread waits until the insert and every follow-up call inside have returned,
        // so onResult has run by the time saveNote returns.
        runBlocking {
            // The id that insert returns is the uid used as the images' foreign key, the alarm id
            // and the group key.
            db.notesDao().insert(note).also { uid ->
                val newGroupHelper = GroupHelper(context)

                /** SAVE IMAGES WITH UID */
                images?.forEach { image ->
                    image.uid = uid
                }
                // When images is null this is null, so the image step is skipped, but the alarm
                // step after it still runs.
                val notesWithImages = images?.toTypedArray()?.let { NotesWithImagesModel(note, *it) }

                /** SAVE IMAGES AND CHECK NOTIFICATION TIME **/
                notesWithImages?.images?.let { imageHelper.saveImages(it) {} }.let {
                    // Runs whether or not images were saved, so a note saved without images
                    // still gets its alarm.
                    note.time?.let { alarmTime ->
                        NotifyHelper.setAlarm(context, alarmTime, uid, note.title!!) { success ->
                            if (success) note.notifyTime = alarmTime
                        }
                    }
                }

                // Group membership is written only when the note has a group, keyed by the new
                // uid.
                note.group?.let { group ->
                    newGroupHelper.saveNoteGroup(group, uid) {}
                }
                // This reports the id of the inserted row, not a success flag.
                onResult?.invoke(uid)
            }
        }
    }

    /**
     * Save async. method
     */
    fun saveNoteAsync(
        context: Context,
        note: NoteModel,
        images: List<ImageModel>? = null,
        voiceFile: File? = null) = MainScope().launch {

        // Runs in MainScope, so the insert and the steps after it run on that scope's dispatcher;
        // the caller gets the Job and no callback.
        val uid = db.notesDao().insert(note)
        val newGroupHelper = GroupHelper(context)

        /** SAVE IMAGES WITH UID */
        images?.forEach { image ->
            image.uid = uid
        }

        // Same image wrapping as saveNote; a null images list skips image saving.
        val notesWithImages = images?.toTypedArray()?.let { NotesWithImagesModel(note, *it) }

        /** SET NOTIFICATION TIME */
        note.time?.let { alarmTime ->
            NotifyHelper.setAlarm(context, alarmTime, uid, note.title!!) { success ->
                if (success) note.notifyTime = alarmTime
            }
        }

        /** SAVE IMAGES **/
        notesWithImages?.images?.let { AppClass.imageHelper.saveImages(it) {} }

        /** SAVE VOICE */
        voiceFile?.let { voiceHelper.saveAudio(uid, it) { res ->  } }

        /** SAVE GROUP */
        note.group?.let { newGroupHelper.saveNoteGroup(it, uid) { } }
    }

    /**
     * Save note with content resolver
     */
    fun saveNote(
        context: Context,
        cr: ContentResolver,
        note: NoteModel,
        images: List<ImageModel>? = null,
        onResult: ((uid: Long) -> Unit?)? = null,
    ) {
        // Follows the same order as the first saveNote: insert, tag images, save images, set the
        // alarm, save the group, then the callback.
        runBlocking {

            db.notesDao().insert(note).also { uid ->
                val newGroupHelper = GroupHelper(context)

                /** SAVE IMAGES WITH UID */
                images?.forEach { image ->
                    image.uid = uid
                }
                val notesWithImages = images?.toTypedArray()?.let { NotesWithImagesModel(note, *it) }

                /** SAVE IMAGES AND CHECK NOTIFICATION TIME **/
                notesWithImages?.images?.let { imageHelper.saveImages(it) {} }.let {
                    // The let on the image result runs even when it is null, so notes without
                    // images still get their alarm.
                    note.time?.let { alarmTime ->
                        NotifyHelper.setAlarm(context, alarmTime, uid, note.title!!) { success ->
                            if (success) note.notifyTime = alarmTime
                        }
                    }
                }

                note.group?.let { group ->
                    newGroupHelper.saveNoteGroup(group, uid) {}
                }
                onResult?.invoke(uid)
            }
        }
    }


    /**
     * Update existing note
     */
    fun updateNote(
        context: Context,
        note: NoteModel,
        images: List<ImageModel>? = null,
        voiceFile: File? = null,
        onResult: ((uid: Long) -> Unit)? = null
    ) {
        // The update replaces attachments rather than merging them: the alarm, images and voice
        // stored for the id are removed before the new ones are saved.
        runBlocking {

            val newGroupHelper = GroupHelper(context)
            // The note must already have an id; a null _id throws here before anything is deleted.
            val uid = note._id!!

            /** DELETE NOTIFICATION **/
            NotifyHelper.deleteAlarm(context, note._id)

            /** DELETE IMAGES */
            imageHelper.deleteImagesByUID(note._id)

            /** DELETE VOICE */
            voiceHelper.delete(note._id)

            /** SET NEW IMAGES WITH NOTE_UID */

            images?.forEach { image ->
                image.uid = note._id
            }
            // Images are tagged with the existing note id, so they attach to the row being
            // updated.
            val notesWithImages = images?.toTypedArray()?.let { NotesWithImagesModel(note, *it) }

            /** SAVE IMAGES AND CHECK NOTIFICATION TIME **/
            notesWithImages?.images?.forEach { image ->
                image._id = null
            }
            // Each image's _id was cleared just above, so none is saved under the id it had before
            // deleteImagesByUID ran.
            notesWithImages?.images?.let { imageHelper.saveImages(notesWithImages.images) }
            // The alarm was deleted at the start, so it exists again only when note.time is set.
            note.time?.let { alarmTime ->
                NotifyHelper.setAlarm(context, alarmTime, uid, note.title!!) { success ->
                    if (success) note.notifyTime = alarmTime
                }
            }

            /** SAVE VOICE IF NOT NULL */
            voiceFile?.let { voiceHelper.saveAudio(uid.toLong(), it) {} }

            /** SAVE GROUP */
            with (newGroupHelper) {
                // As in saveNote, a note without a group skips this step.
                note.group?.let { saveNoteGroup(it, uid) {} }
            }

            /** UPDATE NOTE */
            db.notesDao().updateNote(note)
            // Reports the note's existing id; the update never creates a new row.
            onResult?.invoke(uid.toLong())
        }
    }

    /**
     * Update note with content resolver
     */
    fun updateNote(
        context: Context,
        cr: ContentResolver,
        note: NoteModel,
        images: List<ImageModel>? = null,
        onResult: ((uid: Long) -> Unit)? = null
    ) = runBlocking {

        // Same sequence as the other updateNote, but with no voice argument: the note's recording
        // is deleted below and not saved again.
        val newGroupHelper = GroupHelper(context)
        // A null _id throws here, before any deletion.
        val uid = note._id!!

        /** DELETE NOTIFICATION **/
        NotifyHelper.deleteAlarm(context, note._id)

        /** DELETE IMAGES */
        imageHelper.deleteImagesByUID(note._id)

        /** DELETE VOICE */
        voiceHelper.delete(note._id)

        /** SET NEW IMAGES WITH NOTE_UID */

        images?.forEach { image ->
            image.uid = note._id
        }
        val notesWithImages = images?.toTypedArray()?.let { NotesWithImagesModel(note, *it) }

        /** SAVE IMAGES AND CHECK NOTIFICATION TIME **/
        notesWithImages?.images?.forEach { image ->
            image._id = null
        }
        // Images reach this call with uid set to the note id and _id cleared.
        notesWithImages?.images?.let { imageHelper.saveImages(notesWithImages.images) }
        note.time?.let { alarmTime ->
            NotifyHelper.setAlarm(context, alarmTime, uid, note.title!!) { success ->
                if (success) note.notifyTime = alarmTime
            }
        }

        /** SAVE GROUP */
        with (newGroupHelper) {
            // Group is re-saved only when non-null.
            note.group?.let { saveNoteGroup(it, uid) {} }
        }

        /** UPDATE NOTE */
        db.notesDao().updateNote(note)
        // onResult receives the note's own id widened to Long.
        onResult?.invoke(uid.toLong())
    }


    /**
     * Draw notes
     */
    fun saveDrawNote(note: NoteModel, bitmap: Bitmap?, onResult: ((uid: Long) -> Unit?)? = null) = GlobalScope.launch(Dispatchers.Main) {
        // Runs on the main dispatcher in GlobalScope, so the returned Job is not tied to any
        // screen's lifetime.
        val uid = db.notesDao().insertDrawNote(note)

        // With a null bitmap nothing is drawn or saved and onResult is never called.
        bitmap?.let {
            // The bitmap is written in a separate IO coroutine, so onResult below can run before
            // DrawHelper.save finishes.
            MainScope().launch(Dispatchers.IO) {
                DrawHelper.save(uid, bitmap) {}
            }

            onResult?.invoke(uid)
        }
    }

    /**
     * Draw notes from suggestion categories
     */
    fun saveDrawNote(note: NoteModel, bitmap: Bitmap?, patternRes: Int) = GlobalScope.launch(
        Dispatchers.Main) {
        // The background pattern resource is loaded with 512 and 512 as the requested size before
        // the note is inserted.
        val bgPattern: Bitmap = App.getInstance().decodeSampledBitmapFromResource(patternRes, 512, 512)
        // Bitmap.copy with true makes a mutable copy that DrawHelper can draw onto.
        val pattern = bgPattern.copy(bgPattern.config, true)
        val uid = db.notesDao().insertDrawNote(note)

        // This overload has no callback; a null bitmap means the pattern is decoded but never
        // saved.
        bitmap?.let {
            MainScope().launch(Dispatchers.IO) {
                DrawHelper.save(uid, it, pattern) {}
            }
        }
    }

    /**
     * Update existing draw note
     */
    fun updateDrawNote(note: NoteModel, bitmap: Bitmap?, onResult: ((uid: Long) -> Unit?)? = null) {
        // The uid DrawHelper.update passes to its callback is forwarded to onResult while the
        // caller is still blocked.
        runBlocking { DrawHelper.update(note, bitmap) { uid -> onResult?.invoke(uid) } }
    }

    /**
     * Blocks and returns whatever id updateDraw produces.
     */
    fun updateDrawNote(note: NoteModel, bitmap: Bitmap?, patternRes: Int): Long = runBlocking { DrawHelper.updateDraw(note, bitmap, patternRes) }

    /**
     * List notes
     */
    fun saveListNote(note: NoteModel, onResult: ((success: Long) -> Unit?)? = null) {
        // The value insertListNote returns goes to onResult as a Long.
        runBlocking {
            db.notesDao().insertListNote(note).also {
                onResult?.invoke(it)
            }
        }
    }

    fun updateListNote(note: NoteModel, onResult: ((success: Long) -> Unit?)? = null) {
        runBlocking {
            // The result of updateListNote is widened to Long before being passed on.
            db.notesDao().updateListNote(note).also {
                onResult?.invoke(it.toLong())
            }
        }
    }

    /**
     * onResult gets the note's own _id, and is skipped when that id is null.
     */
    fun updateListEntry(note: NoteModel, listEntry: String, onResult: ((uid: Long) -> Unit?)? = null) = runBlocking { ListHelper.updateListEntry(note, listEntry) { note._id?.let { onResult?.invoke(it.toLong()) } } }

    /**
     * Move to trash
     */
    fun moveToTrash(context: Context, note: NoteModel, onResult: ((success: Long) -> Unit)? = null) = MainScope().launch(Dispatchers.IO) {
        // The trash row is written before the note is deleted; onResult gets the insert result and
        // runs on the IO thread.
        db.trashDao().insertInTrash(note.toTrashModel()).also { result ->
            db.notesDao().deleteNote(note)
            // The alarm is cancelled only if one was set; the title is decoded for the call, with
            // a fixed fallback string when decoding gives null.
            note.notifyTime?.let { NotifyHelper.deleteAlarm(context, note._id!!, EnHelper.decodeString(note.title) ?: "Unable to decode title") }
            onResult?.invoke(result)
        }
    }

    /**
     * Loads the note by id first, then does the same trash, delete and alarm steps as the overload
     * above.
     */
    fun moveToTrash(context: Context, noteId: Int, onResult: ((success: Long) -> Unit)? = null) = MainScope().launch(Dispatchers.IO) {
        db.notesDao().getNote(noteId).also { note ->
            val res = db.trashDao().insertInTrash(note.toTrashModel())
            db.notesDao().deleteNote(note)
            note.notifyTime?.let { NotifyHelper.deleteAlarm(context, note._id!!, EnHelper.decodeString(note.title) ?: "Unable to decode title") }
            // Unlike the overload above, the callback is moved to the main thread.
            withContext(Dispatchers.Main) {
                onResult?.invoke(res)
            }
        }
    }

    /**
     * Universal method to move to trash
     */
    fun moveToTrash(uid: Long?) = MainScope().launch(Dispatchers.IO) {
        // A null uid makes this a no-op.
        if (uid == null) {
            return@launch
        }
        // The same note is read twice, once to build the trash model and once as the row to
        // delete.
        db.notesDao().getNote(uid.fromLong()).toTrashModel().apply trashModel@ {
            db.notesDao().getNote(uid.fromLong()).apply noteModel@ {
                // Draw notes are handed to DrawHelper.delete and get no trash row here; other
                // notes lose their selected images, then the row, then are added to trash.
                if (this@trashModel.type == NoteEntity.TYPE_DRAW_PAD) {
                    DrawHelper.delete(this@noteModel)
                } else {
                    // getImages() must not return null here, or the !! throws.
                    if (this@noteModel.getImages()!!.isNotEmpty()) {
                        db.selectedImagesDao().delete(this@noteModel.getImages()!!)
                    }
                    db.notesDao().deleteNote(this@noteModel)
                    db.trashDao().insertInTrash(this@trashModel)
                }
            }
        }
    }

    fun restoreFromTrash(context: Context, note: TrashModel, onResult: ((success: Long) -> Unit)? = null) {
        runBlocking {
            // The restored note is inserted as a notes row, and uid is the id that insert returns.
            db.notesDao().insert(note.toNoteModel()).also { uid ->
                db.trashDao().getTrashNoteByID(uid)?.let { db.trashDao().deleteFromTrash(it) }
                // Re-creates the alarm only when the trashed note had a notify time.
                note.notifyTime?.let { NotifyHelper.setAlarm(context, it, uid) {} }
                onResult?.invoke(uid)
            }
        }
    }

    /**
     * Delete from trash
     */
    fun delete(note: TrashModel, onResult: (() -> Unit?)? = null) = MainScope().launch(Dispatchers.IO) {
        // The trash row is removed first, then the images and voice stored under note.uid.
        db.trashDao().deleteFromTrash(note)
        imageHelper.deleteImagesByUID(note.uid)
        voiceHelper.delete(note.uid)
        // The callback is switched to the main thread after the IO work.
        withContext(Dispatchers.Main) {
            onResult?.invoke()
        }
    }

    /**
     * Exit dialog
     */
    fun showExitDialog(context: Context, onPositiveButton: () -> Unit) {
        // Picks the dark or light warning dialog style from the current theme.
        val builder = AlertDialog.Builder(context, if (Utils.isDarkThemeEnabled(context)) R.style.WarningDialogDark else R.style.WarningDialog)
        builder.setTitle(R.string.note_exit)
        builder.setPositiveButton(R.string.yes) { _, _ -> onPositiveButton() }
        // A null listener here means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.dialog_button_cancel, null)
        builder.create().show()
    }

}
