/*
 * Once the device finishes booting, enqueues a single NotificationsScheduleWorker run, which
 * registers note alarms again because AlarmManager alarms do not survive a reboot.
 */
package zennetro.securenotepad.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class BootReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or action compares unequal, so nothing is enqueued.
        if (intent?.action.equals("android.intent.action.BOOT_COMPLETED")) {
            if (context != null)
                WorkManager.getInstance(context).enqueue(
                    OneTimeWorkRequest.Builder(NotificationsScheduleWorker::class.java).build()
                )
        }
    }
}
