/*
 * Lists ten fixed hex text colors and exposes them as parsed ARGB ints.
 */
package zennetro.securenotepad.colorinjectors.repository.colors

import android.graphics.Color

object TextColors {

    private val colors = arrayOf(
        "#2ECC71",
        "#3498DB",
        "#9B59B6",
        "#6C7A89",
        "#F2CA27",
        "#E67E22",
        "#E74C3C",
        "#bcaaa4",
        "#000000",
        "#ffffff"
    )

    /**
     * Parses into a new list on each call.
     */
    fun getColors() = colors.map { Color.parseColor(it) }

}
