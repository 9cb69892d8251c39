/*
 * Schedules and cancels the reminder alarms that fire AlertReceiver, and builds the notification
 * used for background backup work. Each note's alarm is a broadcast PendingIntent whose request
 * code is the note id, so setting, replacing and cancelling all address the same slot. The
 * overloads that take no context use the Application stored by init, so init must run before them.
 */
package zennetro.securenotepad.notification

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import zennetro.securenotepad.R

object NotifyHelper {
    /**
     * Android 12 and later require an explicit mutability flag on PendingIntents, so on those
     * versions each pair adds FLAG_IMMUTABLE.
     */
    val pendingFlagsUpdateCurrent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
    val pendingFlagsCancelCurrent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_CANCEL_CURRENT

    private var app: Application? = null

    fun init(context: Application) {
        app = context
    }

    /**
     * Cancelling before set clears any earlier alarm for the same id. RTC_WAKEUP takes wall-clock
     * milliseconds and wakes the device. A null time schedules nothing.
     */
    fun setAlarm(context: Context?, id: Int, title: String, time: Long?) {
        if (time != null) {
            val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val alarmIntent = Intent(context, AlertReceiver::class.java).apply {
                putExtra(AlertReceiver.EXTRA_MESSAGE, title)
                putExtra(AlertReceiver.EXTRA_ID, id)
            }
            val pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, pendingFlagsUpdateCurrent)

            alarmManager.cancel(pendingIntent)
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }

    fun deleteAlarm(context: Context?, id: Int) {
        val alarm = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(context, AlertReceiver::class.java)
        // PendingIntent matching ignores extras, so this plain intent with the same component and
        // request code finds the alarm that setAlarm registered.
        val pendingIntent = PendingIntent.getBroadcast(context, id, intent, pendingFlagsUpdateCurrent)

        alarm.cancel(pendingIntent)
    }

    /**
     * Works like the context overload but builds everything from the stored Application.
     */
    fun setAlarm(id: Int, title: String, time: Long?) {
        if (time != null) {
            val alarmManager = app?.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val intent = Intent(app?.baseContext, AlertReceiver::class.java).apply {
                putExtra(AlertReceiver.EXTRA_MESSAGE, title)
                putExtra(AlertReceiver.EXTRA_ID, id)
            }
            val pendingIntent = PendingIntent.getBroadcast(app, id, intent, pendingFlagsUpdateCurrent)

            alarmManager.cancel(pendingIntent)
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }

    /**
     * The extras take no part in matching; only AlertReceiver and the id decide which alarm is
     * cancelled. A null id does nothing.
     */
    fun deleteAlarm(context: Context?, id: Int?, message: String) {
        if (id != null) {
            val alarm = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val intent = Intent(app, AlertReceiver::class.java).apply {
                putExtra(DeleteReceiver.EXTRA_ID, id)
                putExtra(DeleteReceiver.EXTRA_MESSAGE, message)
            }
            val pendingIntent = PendingIntent.getBroadcast(app, id, intent, pendingFlagsUpdateCurrent)

            alarm.cancel(pendingIntent)
        }
    }

    /**
     * Builds a silent notification with indeterminate progress on the ongoing channel, creating
     * that channel first.
     */
    fun getBackgroundWorkNotification(context: Context): Notification {
        NotifyChannelHelper.createChannelForOngoing(context)

        return NotificationCompat.Builder(context, NotifyChannelHelper.ONGOING_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notify)
            .setContentTitle(context.getString(R.string.init_backup_notify_title))
            .setContentText(context.getString(R.string.init_backup_notify_message))
            .setSound(null)
            .setSilent(true)
            .setProgress(100, 0, true)
            .build()
    }
}
