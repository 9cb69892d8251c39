/*
 * Sends the current state of one note and its images to the backup drive as a background job,
 * using the note UID from the input data.
 */
package zennetro.securenotepad.backup

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import java.io.FileNotFoundException

class UpdateNoteWorker(private val context: Context, params: WorkerParameters): CoroutineWorker(context, params) {
	@Throws(FileNotFoundException::class)
	override suspend fun doWork(): Result {
		val noteUID: Long = inputData.getLong("WORK_DATA_UID", -1L)
		val db: AppDatabase = AppDatabase.getDatabase(context)
		val note: NoteModel? = db.notesDao().getNoteByUID(noteUID)
		// Images come from the shared AppClass.imageHelper instead of ImagesHelper.getInstance.
		val list: List<ImageModel> = AppClass.imageHelper.getImagesByUID(noteUID)

		// As in CreateNoteWorker, a missing note here returns success.
		if (note == null) {
			Log.e(this::class.java.simpleName, "note is NULL")
			return Result.success()
		}

		// No try/catch surrounds this call, so an exception from updateNoteOnDrive propagates out
		// of doWork instead of returning a retry.
		BackupHelper.updateNoteOnDrive(note, list)
		return Result.success()
	}
}
