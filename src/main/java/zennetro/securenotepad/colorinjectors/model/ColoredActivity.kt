/*
 * Base activity that keeps color-change listeners and hands each one the current colorScheme when
 * notifyColorChanged runs. Subclasses supply the scheme and the prefs.
 */
package zennetro.securenotepad.colorinjectors.model

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import zennetro.securenotepad.colorinjectors.repository.InjectPrefs

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

abstract class ColoredActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Nothing removes listeners, so they stay registered for the activity's lifetime.
     */
    private val colorChangesListeners: MutableList<OnColorChanged> = mutableListOf()
    /**
     * Reuses the lifecycle scope's context, so coroutines launched here are cancelled when the
     * activity is destroyed.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    fun addOnColorChangedListener(onColorChanged: OnColorChanged) {
        colorChangesListeners.add(onColorChanged)
    }

    fun notifyColorChanged() {
        colorChangesListeners.forEach {
            it.onColorChanged(colorScheme)
        }
    }

    abstract var colorScheme: ColorSchemeModel
    abstract val injectPrefs: InjectPrefs
}
