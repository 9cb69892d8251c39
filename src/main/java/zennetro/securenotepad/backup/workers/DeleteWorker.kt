/*
 * Takes a note UID from the work input and calls BackupHelper.deleteNote with it, retrying on any
 * exception. When run as foreground work, it shows the shared background-work notification under
 * its own ID.
 */
package zennetro.securenotepad.backup.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import zennetro.securenotepad.backup.BackupHelper
import zennetro.securenotepad.notification.NotifyHelper

class DeleteWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val uid = inputData.getLong("WORK_DATA_UID", -1L)

            // -1 means the input lacked "WORK_DATA_UID". It is logged to Crashlytics and ends as
            // success, since a retry would read the same input again.
            if (uid == -1L) {
                FirebaseCrashlytics.getInstance().log("UID is NULL")
                return Result.success()
            }

            try {
                BackupHelper.deleteNote(uid)
            } catch (e: Exception) {
                e.printStackTrace()
                return Result.retry()
            }
            return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(1755, NotifyHelper.getBackgroundWorkNotification(context))
    }

}
