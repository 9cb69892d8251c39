/*
 * Picks the style resource to apply for the saved font: each getter reads the id from FontsPrefs,
 * which caches it after the first SharedPreferences read (default 0), and maps the four FontTypes
 * ids to matching styles, with unknown ids falling back to the default style.
 */
package zennetro.securenotepad.fonts.repository

import android.content.Context

import zennetro.securenotepad.fonts.R

object FontWithThemeRepository {

    /**
     * Routes by isDark to the activity-theme getters; for example saved id 2 with isDark false
     * gives R.style.LightTextThemeVariant2.
     */
    fun getCurrentThemeWithFont(context: Context, isDark: Boolean): Int =
        if (isDark) {
            getDarkTextActivityThemeWithFont(context)
        } else {
            getLightTextActivityThemeWithFont(context)
        }


    fun getDarkTextActivityThemeWithFont(context: Context): Int {
       // An id outside 0..3, say 7, lands in else and yields the Default style.
       return when (FontsPrefs.getSavedFontId(context)) {
           FontTypes.DEFAULT.id -> R.style.DarkTextThemeDefault
           FontTypes.VARIANT_1.id -> R.style.DarkTextThemeVariant1
           FontTypes.VARIANT_2.id -> R.style.DarkTextThemeVariant2
           FontTypes.VARIANT_3.id -> R.style.DarkTextThemeVariant3
           else -> R.style.DarkTextThemeDefault
        }
    }


    fun getLightTextActivityThemeWithFont(context: Context): Int {
        return when (FontsPrefs.getSavedFontId(context)) {
            FontTypes.DEFAULT.id -> R.style.LightTextThemeDefault
            FontTypes.VARIANT_1.id -> R.style.LightTextThemeVariant1
            FontTypes.VARIANT_2.id -> R.style.LightTextThemeVariant2
            FontTypes.VARIANT_3.id -> R.style.LightTextThemeVariant3
            else -> R.style.LightTextThemeDefault
        }
    }


    /**
     * Dialog variants follow the same mapping, but the DEFAULT id maps to the plain dialog style
     * name without a suffix.
     */
    fun getDarkTextDialogThemeWithFont(context: Context): Int {
        return when (FontsPrefs.getSavedFontId(context)) {
            FontTypes.DEFAULT.id -> R.style.DarkTextDialogTheme
            FontTypes.VARIANT_1.id -> R.style.DarkTextDialogThemeVariant1
            FontTypes.VARIANT_2.id -> R.style.DarkTextDialogThemeVariant2
            FontTypes.VARIANT_3.id -> R.style.DarkTextDialogThemeVariant3
            else -> R.style.DarkTextDialogTheme
        }
    }


    fun getLightTextDialogThemeWithFont(context: Context): Int {
        return when (FontsPrefs.getSavedFontId(context)) {
            FontTypes.DEFAULT.id -> R.style.LightTextDialogTheme
            FontTypes.VARIANT_1.id -> R.style.LightTextDialogThemeVariant1
            FontTypes.VARIANT_2.id -> R.style.LightTextDialogThemeVariant2
            FontTypes.VARIANT_3.id -> R.style.LightTextDialogThemeVariant3
            else -> R.style.LightTextDialogTheme
        }
    }

}
