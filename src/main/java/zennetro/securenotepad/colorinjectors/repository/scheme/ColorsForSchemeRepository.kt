/*
 * Exposes the scheme palettes as ColorModel lists, rebuilt on every property read.
 */
package zennetro.securenotepad.colorinjectors.repository.scheme

import zennetro.securenotepad.colorinjectors.model.ColorModel
import zennetro.securenotepad.colorinjectors.repository.colors.SchemeColors

object ColorsForSchemeRepository {

    val lightColors get() = SchemeColors.lightColorsArray.map { ColorModel(it) }.toList()

    val darkColors get() = SchemeColors.darkColorsArray.map { ColorModel(it) }.toList()

    /**
     * Dark colors come first, followed by the light ones.
     */
    val allColors get() = darkColors + lightColors


}
