/*
 * Creates the notification channels the app posts to, on Android 8.0 and later where channels
 * exist; on older versions both functions do nothing. The alert channel has high importance, a red
 * light, vibration and a bundled sound. The ongoing channel, for synchronization progress, has
 * vibration turned off.
 */
package zennetro.securenotepad.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import zennetro.securenotepad.R

object NotifyChannelHelper {
    const val ALERT_CHANNEL_ID = "1"
    const val ONGOING_CHANNEL_ID = "ongoing_channel"

    /**
     * Android keeps the first settings of a channel id. Later changes to sound, lights or
     * vibration here therefore do not reach installs where channel 1 already exists; creating it
     * again only updates the name and description.
     */
    fun createChannelForAlert(context: Context?) {
        // A null context gives a null manager, so the channel is built but not registered.
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val sound = getSound(context)

            val audioAttr = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()

            val notificationChannel = NotificationChannel(ALERT_CHANNEL_ID, "Secure Notepad Notifications", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Super secret notifications"
                enableLights(true)
                lightColor = Color.RED
                enableVibration(true)
                setSound(sound, audioAttr)
            }

            manager?.createNotificationChannel(notificationChannel)
        }
    }
    fun createChannelForOngoing(context: Context?) {
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = ONGOING_CHANNEL_ID

            val notificationChannel = NotificationChannel(channelId, "Synchronization", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Notifications connected with synchronization"
                enableVibration(false)
            }

            manager?.createNotificationChannel(notificationChannel)
        }
    }

    private fun getSound(context: Context?): Uri {
        // Builds an android.resource URI from the package name and the raw resource id.
        return Uri.parse("android.resource://${context?.packageName}/${R.raw.notification_sound}")
    }
}
