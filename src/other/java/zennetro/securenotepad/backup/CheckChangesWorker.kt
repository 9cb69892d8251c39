package zennetro.securenotepad.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.room.AppDatabase
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.async

/**
 * Any Exception from checkChanges ends as failure rather than retry, so this check is not
 * rescheduled after an error.
 */
class CheckChangesWorker(private val context: Context, params: WorkerParameters): CoroutineWorker(context, params) {
	override suspend fun doWork(): Result {
		// The block runs as a child of this worker's coroutine, so it is cancelled with the worker.
		val scope: Deferred<Result> = CoroutineScope(currentCoroutineContext()).async {
			val db = AppDatabase.getDatabase(context)
			val imageHelper = ImagesHelper.getInstance(context)
			return@async try {
				BackupHelper.checkChanges(db, imageHelper)
				Result.success()
			} catch (e: Exception) {
				Result.failure()
			}
		}
		// cancel the job when it completes with an error
		scope.invokeOnCompletion {
			when (it) {
				is java.util.concurrent.CancellationException -> scope.cancel()
				is Exception -> scope.cancel()
			}
		}
		return scope.await()
	}
}
