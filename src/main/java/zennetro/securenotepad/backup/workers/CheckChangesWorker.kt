package zennetro.securenotepad.backup.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zennetro.securenotepad.backup.BackupHelper
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.helpers.VoiceHelper
import zennetro.securenotepad.room.AppDatabase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.async

/**
 * Runs BackupHelper.checkChanges and maps any exception to a retry. The work happens in an
 * async block that is a child of the worker's own coroutine, so it is cancelled with the worker.
 */
class CheckChangesWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    @Suppress("DeferredResultUnused")
    override suspend fun doWork(): Result {
        val checkResult = CoroutineScope(currentCoroutineContext()).async {
            val database = AppDatabase.getDatabase(context)
            val imageHelper = ImagesHelper.getInstance(context)
            val voiceHelper = VoiceHelper.getInstance(context)

            // Any exception from checkChanges becomes Result.retry(), so WorkManager reschedules
            // the whole check with backoff.
            return@async try {
                BackupHelper.checkChanges(
                    database, imageHelper, voiceHelper
                )
                Result.success()
            } catch (e: Exception) {
                Result.retry()
            }
        }
        checkResult.invokeOnCompletion { ex ->
            when (ex) {
                is CancellationException -> checkResult.cancel()
                is Exception -> checkResult.cancel()
            }
        }
        // doWork suspends here until the async block finishes, and returns the Result that block
        // produced.
        return checkResult.await()
    }

}
