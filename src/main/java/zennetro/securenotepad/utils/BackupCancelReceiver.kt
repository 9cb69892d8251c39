/*
 * Dismisses the notification posted with ID 101 through the system NotificationManager. If the
 * context or the service is missing, the safe calls make it do nothing.
 */
package zennetro.securenotepad.utils

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BackupCancelReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Cancels the backup notification
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(101)
    }
}
