/*
 * Clears everything in the backup as a background job, and retries on any exception.
 */
package zennetro.securenotepad.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class DisconnectWorker(context: Context, params: WorkerParameters): CoroutineWorker(context, params) {
	override suspend fun doWork(): Result {
		try {
			BackupHelper.deleteAllInBackup()
		} catch (e: Exception) {
			e.printStackTrace()
			return Result.retry()
		}
		// Success is reported only after deleteAllInBackup returns.
		return Result.success()
	}
}
