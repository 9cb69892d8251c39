package zennetro.securenotepad.fonts.repository

import android.content.Context

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object FontsPrefs {

    private const val fontIdName = "fontIdName"
    private const val fontPrefsName = "font_inject_prefs"

    // Cache for the font ID to avoid repeated SharedPreferences access
    private var CACHED_FONT_ID: Int? = null

    // StateFlow to observe changes in the font ID
    private val fontsFlow = MutableStateFlow(-1)

    // Retrieves the saved font ID, using the cached value if available
    fun getSavedFontId(context: Context): Int {
        // The first read fills the cache for the rest of the process. saveDefaultFontId keeps it
        // in step after that.
        if (CACHED_FONT_ID != null)
            return CACHED_FONT_ID!!

        val prefs = context.getSharedPreferences(fontPrefsName, Context.MODE_PRIVATE)
        // A missing key yields 0, which is FontTypes.DEFAULT.
        CACHED_FONT_ID = prefs.getInt(fontIdName, 0)
        return CACHED_FONT_ID!!
    }

    // Saves the default font ID to SharedPreferences and updates the cache
    fun saveDefaultFontId(context: Context, fontId: Int) {
        val prefs = context.getSharedPreferences(fontPrefsName, Context.MODE_PRIVATE)
        // apply() writes in the background, but the cache and flow change at once, so readers see
        // the new id before it reaches disk.
        prefs.edit().putInt(fontIdName, fontId).apply()
        CACHED_FONT_ID = fontId
        fontsFlow.value = fontId // Update the flow immediately
    }

    // Returns a StateFlow of the current font ID, initializing it with the saved value if necessary
    fun getFontsFlow(context: Context): StateFlow<Int> {
        // -1 means the flow has not been seeded yet. No FontTypes id is negative.
        if (fontsFlow.value == -1) {
            // Initialize with the saved font ID when the flow is first requested
            fontsFlow.value = getSavedFontId(context)
        }
        return fontsFlow
    }

}
