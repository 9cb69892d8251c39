/*
 * Runs the first full backup as a background job, passing the app database and the image helper to
 * BackupHelper.
 */
package zennetro.securenotepad.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.room.AppDatabase

class InitialBackupWorker(private val context: Context, params: WorkerParameters): CoroutineWorker(context, params) {
	override suspend fun doWork(): Result {
		try {
			// The database and image helper are fetched inside the try, so a failure there also
			// leads to a retry.
			val db = AppDatabase.getDatabase(context)
			val imageHelper = ImagesHelper.getInstance(context)
			BackupHelper.makeInitialWork(db, imageHelper)
		} catch (e: Exception) {
			e.printStackTrace()
			return Result.retry()
		}
		return Result.success()
	}
}
