/*
 * Declares an IntentService named "Set Notification Service" with an intent handler.
 */
package zennetro.securenotepad.notification

import android.app.IntentService
import android.content.Intent

class SetNotificationService : IntentService("Set Notification Service") {

    override fun onHandleIntent(intent: Intent?) {}
}
