package zennetro.securenotepad.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object NotifyHelpers {

    fun setAlarm(context: Context?, id: String, title: String, time: Long?) {
        // A null time schedules nothing and leaves any existing alarm in place.
        if (time != null) {
            //getting the alarm manager
            val am = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            //creating a new intent specifying the broadcast receiver
            val i = Intent(context, AlertReceiver::class.java)
            //putting the message which will be used to show in notification
            i.putExtra("EXTRA_MESSAGE", title)
            // id must be a decimal integer string; toInt() throws otherwise. The same number is
            // the request code, so it identifies this note's alarm.
            i.putExtra("EXTRA_ID", id.toInt())
            //creating a pending intent using the intent
            val pi = PendingIntent.getBroadcast(context, id.toInt(), i, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            // Drops any alarm already set for this note, so only one stays pending.
            am.cancel(pi)
            // From API 19, set() may be delayed, so setExact keeps the exact trigger time.
            if (
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(
                    AlarmManager.RTC_WAKEUP,
                    time, pi
                )
            } else {
                am.set(
                    AlarmManager.RTC_WAKEUP,
                    time, pi
                )
            }
        }
    }

    fun deleteAlarm(context: Context?, id: String, message: String) {
        //getting the alarm manager
        val am = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        //creating a new intent specifying the broadcast receiver
        val i = Intent(context, AlertReceiver::class.java)
        // Extras are ignored when matching a PendingIntent, so only the request code and receiver
        // decide what gets cancelled.
        i.putExtra("EXTRA_ID", id)
        i.putExtra("EXTRA_MESSAGE", message)
        //creating a pending intent using the intent
        val pi = PendingIntent.getBroadcast(context, id.toInt(), i, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
        am.cancel(pi)
    }
}
