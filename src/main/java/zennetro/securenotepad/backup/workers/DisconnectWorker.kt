/*
 * Calls BackupHelper.deleteAllInBackup once and reports success, or prints the stack trace and
 * asks WorkManager to retry if it throws any exception.
 */
package zennetro.securenotepad.backup.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zennetro.securenotepad.backup.BackupHelper

class DisconnectWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            BackupHelper.deleteAllInBackup()
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.retry()
        }
    }

}
