/*
 * Removes one note, found by the UID in the input data, from the backup as a background job.
 */
package zennetro.securenotepad.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class DeleteWorker(context: Context, params: WorkerParameters): CoroutineWorker(context, params) {
	override suspend fun doWork(): Result {
		val noteUID: Long = inputData.getLong("WORK_DATA_UID", -1L)
		try {
			BackupHelper.deleteNote(noteUID)
		} catch (e: Exception) {
			e.printStackTrace()
			// Any exception makes WorkManager run the same deletion again.
			return Result.retry()
		}
		return Result.success()
	}
}
