/*
 * Background work that registers alarms again for stored notes that have reminders. doWork reads
 * those notes from the Room database and skips any whose time is not after now. For each remaining
 * note it decrypts the title and passes the id, title and time to NotifyHelper.setAlarm.
 * getForegroundInfo supplies the low-importance progress notification that WorkManager shows when
 * this work runs in the foreground.
 */
package zennetro.securenotepad.notification

import android.content.Context

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.room.AppDatabase

import java.util.Calendar

class NotificationsScheduleWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    private val channelId = "notification_schedule_channel"

    override fun doWork(): Result {
        val notes = AppDatabase.getDatabase(applicationContext).notesDao().getNotesWithNotification()
        val now = Calendar.getInstance()

        // Re-schedule only the alarms that are still in the future
        notes?.forEach {
            // A null time becomes 0, which is never after now, so such notes are skipped.
            if (now.timeInMillis < (it.notifyTime ?: 0L))
                NotifyHelper.setAlarm(applicationContext, it._id ?: 0, EnHelper.getEncryption().decryptOrNull(it.title), it.notifyTime ?: 0L)
        }

        return Result.success()
    }

    override fun getForegroundInfo(): ForegroundInfo {
        // Creating the channel on every call is harmless, because an existing channel with this id
        // is kept.
        val channel = NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
            .setName(applicationContext.getString(R.string.notification_scheduling_channel))
            .build()

        NotificationManagerCompat.from(applicationContext).createNotificationChannel(channel)

        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setProgress(0, 100, true)
            .setContentTitle(applicationContext.getString(R.string.scheduling_notifications))
            .setSmallIcon(R.drawable.ic_notify)
            .build()

        return ForegroundInfo(1188, notification)
    }
}
