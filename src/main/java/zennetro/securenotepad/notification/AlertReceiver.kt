/*
 * Turns an alarm broadcast into a persistent, high-importance notification. onReceive reads the
 * note id and message from the intent extras and makes sure the alert channel exists. It then
 * posts a notification under that id. The notification's Dismiss action broadcasts the same id to
 * DeleteReceiver, which cancels it.
 */
package zennetro.securenotepad.notification

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import zennetro.securenotepad.R
import zennetro.securenotepad.main.MainActivity

class AlertReceiver : BroadcastReceiver() {

    /**
     * Returns without posting when the notification permission is not granted; a null context or
     * intent also posts nothing.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            return

        if (context != null && intent != null) {
            NotifyChannelHelper.createChannelForAlert(context)

            // Missing extras fall back to id 101 and the text "Hello!".
            val id = intent.getIntExtra(EXTRA_ID, 101)
            val message = intent.getStringExtra(EXTRA_MESSAGE) ?: "Hello!"

            val deleteIntent = Intent(context, DeleteReceiver::class.java).apply {
                putExtra(DeleteReceiver.EXTRA_ID, id)
                putExtra(DeleteReceiver.EXTRA_MESSAGE, message)
            }
            // The note id is the request code, so each note keeps its own dismiss PendingIntent,
            // and FLAG_CANCEL_CURRENT replaces any earlier one with the same id.
            val actionIntent = PendingIntent.getBroadcast(context, id, deleteIntent, NotifyHelper.pendingFlagsCancelCurrent)

            // The notification is ongoing and not auto-cancelled, so it stays until the Dismiss
            // action cancels it. In the vibration pattern the first value is a 500 ms delay, then
            // on and off periods of 500 ms alternate.
            val builder = NotificationCompat.Builder(context, NotifyChannelHelper.ALERT_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.do_not_forget))
                .setContentText(message)
                .setVibrate(longArrayOf(500L, 500L, 500L, 500L, 500L, 500L, 500L, 500L))
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_stat_alarm)
                .addAction(R.drawable.ic_stat_alarm_off, context.getString(R.string.dismiss), actionIntent)
                .setOngoing(true)

            // Only when the id differs from the fallback 101 does tapping the body open
            // MainActivity, and FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top.
            if (id != 101)
                builder.setContentIntent(PendingIntent.getActivity(context, 777, Intent(context, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_SINGLE_TOP }, NotifyHelper.pendingFlagsCancelCurrent))

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.notify(id, builder.build())
        }
    }

    companion object {
        const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
        const val EXTRA_ID = "EXTRA_ID"
        const val FILTER = "zennetro.securenotepad.notification.NOTIFICATION"

        val intentFilter: IntentFilter
            get() = IntentFilter(FILTER)
    }
}
