/*
 * Uploads one note and its images to the backup drive as a WorkManager job, using the note UID
 * from the input data; if no note has that UID, the job still succeeds.
 */
package zennetro.securenotepad.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel

class CreateNoteWorker(private val context: Context, params: WorkerParameters): CoroutineWorker(context, params) {
	override suspend fun doWork(): Result {
		// When the input has no WORK_DATA_UID, the UID is -1.
		val noteUID: Long = inputData.getLong("WORK_DATA_UID", -1L)
		val db: AppDatabase = AppDatabase.getDatabase(context)
		val note: NoteModel? = db.notesDao().getNoteByUID(noteUID)
		val imageHelper = ImagesHelper.getInstance(context)
		val list = imageHelper.getImagesByUID(noteUID)

		if (note == null) return Result.success()
		try {
			BackupHelper.createNoteOnDrive(note, list)
		} catch (e: Exception) {
			e.printStackTrace()
			// A retry result makes WorkManager run this job again, so a failed upload is not
			// dropped.
			return Result.retry()
		}
		return Result.success()
	}
}
