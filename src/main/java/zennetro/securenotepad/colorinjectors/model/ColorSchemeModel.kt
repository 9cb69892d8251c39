/*
 * Serializable color scheme of color ints, theme style ids and a dark flag, where zero means a
 * color is unset.
 */
package zennetro.securenotepad.colorinjectors.model

import zennetro.securenotepad.colorinjectors.R

import java.io.Serializable

data class ColorSchemeModel(
    val statusBarColor: Int = 0,
    val backgroundColor: Int = 0,
    val theme: Int = R.style.DarkTextTheme,
    val textColor: Int = 0,
    val dialogTheme: Int = R.style.DarkTextDialogTheme,
    var isDark: Boolean = true
) : Serializable {
    /**
     * True only when all three colors are nonzero.
     */
    fun isFilled(): Boolean =
        statusBarColor != 0 && backgroundColor != 0 && textColor != 0
}
