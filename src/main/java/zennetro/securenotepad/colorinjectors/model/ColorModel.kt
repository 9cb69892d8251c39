/*
 * Pairs a color string with its int, parsed once at construction.
 */
package zennetro.securenotepad.colorinjectors.model

import android.graphics.Color

data class ColorModel(
        val colorHex: String
) {
    val colorInt: Int = Color.parseColor(colorHex)
}
