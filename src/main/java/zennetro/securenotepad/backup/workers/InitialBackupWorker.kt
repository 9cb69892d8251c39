/*
 * Gets the database, image and voice helpers and passes them to BackupHelper.makeInitialWork. Any
 * exception prints its trace, calls BackupHelper.postStopped and returns a retry; otherwise the
 * work succeeds.
 */
package zennetro.securenotepad.backup.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import zennetro.securenotepad.backup.BackupHelper
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.helpers.VoiceHelper
import zennetro.securenotepad.notification.NotifyHelper
import zennetro.securenotepad.room.AppDatabase

class InitialBackupWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * Notification ID used by getForegroundInfo. It differs from the IDs used by DeleteWorker and
     * UpdateNoteWorker, so each foreground notification is posted under its own ID.
     */
    private val notificationID = 2412

    override suspend fun doWork(): Result {
        // The helper lookups sit inside the try, so a failure while obtaining them is also turned
        // into a retry.
        try {
            val database = AppDatabase.getDatabase(context)
            val imageHelper = ImagesHelper.getInstance(context)
            val voiceHelper = VoiceHelper.getInstance(context)

            BackupHelper.makeInitialWork(database, imageHelper, voiceHelper)

            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            BackupHelper.postStopped()
            return Result.retry()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(notificationID, NotifyHelper.getBackgroundWorkNotification(context))
    }
}
