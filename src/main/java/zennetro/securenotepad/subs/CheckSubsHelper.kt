/*
 * Holds an Activity and a SubHelperType, SUBSCRIPTION by default, and has no behaviour.
 */
package zennetro.securenotepad.subs

import android.app.Activity

class CheckSubsHelper(val activity: Activity, val type: SubHelperType = SubHelperType.SUBSCRIPTION) {

}
