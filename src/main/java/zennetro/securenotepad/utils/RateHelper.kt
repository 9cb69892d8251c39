package zennetro.securenotepad.utils

import android.app.Activity
import zennetro.securenotepad.app.AppClass

object RateHelper {
    /**
     * Offers the rate dialog on this screen when the start counter allows it.
     */
    fun init(activity: Activity) {
        if (AppClass.playRateHelper.canShow()) AppClass.playRateHelper.show(activity) {}
    }
}
