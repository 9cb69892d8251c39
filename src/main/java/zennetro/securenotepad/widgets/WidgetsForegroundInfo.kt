/*
 * Builds WorkManager ForegroundInfo for three widget update jobs. Each public call loads its own
 * message string and passes it, with its own notification id, to one shared builder. That builder
 * makes a low-priority notification with an indeterminate progress bar. The channel is registered
 * before every build, so the notification always has a channel to post to.
 */
package zennetro.securenotepad.widgets

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ForegroundInfo
import zennetro.securenotepad.R

object WidgetsForegroundInfo {
    /**
     * Three distinct ids let the notifications for the three jobs show side by side instead of
     * replacing one another.
     */
    private const val drawForegroundNotificationId = 1199
    private const val listForegroundNotificationId = 1198
    private const val listUpdateNotificationId = 1197
    private const val channelId = "widgets_channel"
    fun getDrawWidgetForegroundInfo(context: Context): ForegroundInfo {
        val message = context.getString(R.string.updating_draw_widgets)
        return getForegroundInfo(context, drawForegroundNotificationId, message)
    }

    fun getListWidgetForegroundInfo(context: Context): ForegroundInfo {
        val message = context.getString(R.string.updating_list_widgets)
        return getForegroundInfo(context, listForegroundNotificationId, message)
    }

    fun getListUpdateForegroundInfo(context: Context): ForegroundInfo {
        val message = context.getString(R.string.updating_list_data_widgets)
        return getForegroundInfo(context, listUpdateNotificationId, message)
    }

    private fun getForegroundInfo(context: Context, notificationId: Int, message: String): ForegroundInfo {
        createChannelIfNeeded(context)
        // Because the indeterminate flag is true, setProgress shows a moving bar and ignores the 0
        // and 100 values.
        return ForegroundInfo(
            notificationId,
            NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(message)
                .setProgress(0, 100, true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build())
    }

    /**
     * Runs on every build; registering a channel id that already exists keeps that channel and
     * only refreshes its name, so repeated calls add no channels.
     */
    private fun createChannelIfNeeded(context: Context) {
        val channel = NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
            .setName(context.getString(R.string.widgets_update_channel))
            .build()
        NotificationManagerCompat.from(context).run {
            createNotificationChannel(channel)
        }
    }
}
