/*
 * Switches the app's launcher entry between two launch activities by enabling one component and
 * disabling the other through PackageManager. Both change methods set the same pair, so after
 * either call one component is explicitly enabled and the other disabled. DONT_KILL_APP keeps the
 * running process alive while the launcher updates.
 */
package zennetro.securenotepad.modules.settings

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

class IconChanger(private val context: Context) {

    /**
     * Both names must point to components that exist in this package, or
     * setComponentEnabledSetting throws.
     */
    val defaultLaunchScreenComponent = ComponentName(
        "zennetro.securenotepad",
        "zennetro.securenotepad.launchscreens.DefaultLaunchActivity"
    )

    val calcLaunchScreenComponent = ComponentName(
        "zennetro.securenotepad",
        "zennetro.securenotepad.launchscreens.CalcLaunchActivity"
    )

    fun changeToDefault() {
        context.packageManager.apply {
            setComponentEnabledSetting(
                calcLaunchScreenComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            setComponentEnabledSetting(
                defaultLaunchScreenComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    fun changeToCalc() {
        context.packageManager.apply {
            setComponentEnabledSetting(
                calcLaunchScreenComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            setComponentEnabledSetting(
                defaultLaunchScreenComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * Only an explicit ENABLED state counts. A component never changed through
     * setComponentEnabledSetting reports COMPONENT_ENABLED_STATE_DEFAULT, so this returns false
     * until changeToCalc has run.
     */
    fun isCalcIconEnabled(): Boolean {
        return context.packageManager.getComponentEnabledSetting(calcLaunchScreenComponent) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }

}
