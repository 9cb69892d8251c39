/*
 * Activity that applies the saved scheme before creation. While started, it collects scheme
 * emissions from InjectPrefs, applies each new one at runtime and then notifies listeners.
 */
package zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import zennetro.securenotepad.colorinjectors.injectors.InjectToActivity
import zennetro.securenotepad.colorinjectors.injectors.InjectToActivityRuntime
import zennetro.securenotepad.colorinjectors.log
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.repository.InjectPrefs

import kotlinx.coroutines.flow.collect

import org.koin.android.ext.android.inject

open class ColoredActivityImpl : ColoredActivity() {

    override var colorScheme: ColorSchemeModel = ColorSchemeModel()
    override val injectPrefs: InjectPrefs by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and reads the saved color through the static
        // InjectPrefs.getSavedColor.
        InjectToActivity(this, InjectPrefs.getSavedColor(this))
        super.onCreate(savedInstanceState)

        // Collection pauses while the activity is stopped and ends when it is destroyed.
        lifecycleScope.launchWhenStarted {
            injectPrefs.getColorFlow().collect { model ->
                log("color changed $model")
                // Skips null emissions and schemes equal by value to the current one, so a
                // repeated emission causes no reapply or notification.
                if (model != null && colorScheme != model) {
                    InjectToActivityRuntime(
                        this@ColoredActivityImpl,
                        colorScheme,
                        model
                    )
                    notifyColorChanged()
                }
            }
        }
    }
}
