/*
 * Removes a posted alert when its Dismiss action fires; the id extra sent by AlertReceiver names
 * the notification to cancel.
 */
package zennetro.securenotepad.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class DeleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            // Without the extra the id defaults to 101, the same fallback AlertReceiver uses, so
            // an alert posted with the fallback id is still cancelled.
            val id = intent.getIntExtra(EXTRA_ID, 101)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(id)
        }
    }

    companion object {
        const val EXTRA_ID = "EXTRA_ID"
        const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
        const val EXTRA_TIME = "EXTRA_TIME"
        const val FILTER = "zennetro.securenotepad.notification.DELETE_ALARM"

        /**
         * Each access builds a new IntentFilter for the FILTER action.
         */
        val intentFilter: IntentFilter
            get() = IntentFilter(FILTER)
    }
}
