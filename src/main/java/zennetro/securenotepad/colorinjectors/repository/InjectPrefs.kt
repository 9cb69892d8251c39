/*
 * Persists one chosen main color in the "color_inject_prefs" shared preferences and turns it into
 * a color scheme. A companion cache shared by all instances lets getSavedColor answer
 * synchronously. saveMainInjectColor updates that cache first, then writes the preference and
 * publishes the derived ColorSchemeModel on a state flow from an IO coroutine.
 */
package zennetro.securenotepad.colorinjectors.repository

import android.content.Context
import androidx.core.content.ContextCompat
import zennetro.securenotepad.colorinjectors.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.CoroutineContext

class InjectPrefs(context: Context) : CoroutineScope {

    companion object {

        @Volatile
        private var CACHED_COLOR: Int? = null

        /**
         * Reads the preference only while the cache is empty and then keeps returning the cached
         * value, so any later context is ignored; if nothing was saved, the default is
         * colorPrimaryStandard.
         */
        fun getSavedColor(context: Context): Int {
            if (CACHED_COLOR == null) CACHED_COLOR =
                    context.getSharedPreferences("color_inject_prefs", Context.MODE_PRIVATE)
                            .getInt("injectMainColorName", ContextCompat.getColor(context, R.color.colorPrimaryStandard))
            return CACHED_COLOR!!
        }
    }

    /**
     * Each access builds a fresh SupervisorJob, so launched coroutines run on the IO dispatcher
     * and are not tied to one shared parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO

    private val colorDefault = ContextCompat.getColor(context, R.color.colorPrimaryStandard)

    private val prefs = context.getSharedPreferences("color_inject_prefs", Context.MODE_PRIVATE)

    private val injectMainColorName = "injectMainColorName"

    /**
     * Holds null until the first save, so collectors of getColorFlow see no scheme before then.
     */
    private val _mainColorFlow = MutableStateFlow<ColorSchemeModel?>(null)

    private val colorFlow: StateFlow<ColorSchemeModel?> = _mainColorFlow.asStateFlow()

    fun saveMainInjectColor(color: Int): Job {
        // The cache is set before the coroutine and the asynchronous apply() start, so getSavedColor
        // returns the new color at once.
        CACHED_COLOR = color
        return launch {
            prefs.edit().putInt(injectMainColorName, color).apply()
            _mainColorFlow.value = ColorSchemeRepository.getColorSchemeFrom(color)
        }
    }

    fun getColorFlow() = colorFlow

    private fun readSavedScheme() : ColorSchemeModel{
       val color =  prefs.getInt(injectMainColorName, colorDefault)
        return ColorSchemeRepository.getColorSchemeFrom(color)
    }
}
