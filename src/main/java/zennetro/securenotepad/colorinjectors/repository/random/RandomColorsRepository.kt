/*
 * Produces lists of random opaque colors as ColorModel hex strings.
 */
package zennetro.securenotepad.colorinjectors.repository.random

import android.graphics.Color
import zennetro.securenotepad.colorinjectors.model.ColorModel
import kotlin.random.Random

object RandomColorsRepository {

    /**
     * Zero or a negative amount yields an empty list.
     */
    fun getRandomColors(amount: Int): List<ColorModel> {
        val result = mutableListOf<ColorModel>()
        repeat(amount) {
            result.add(ColorModel("#" + randomColor()))
        }
        return result
    }

    /**
     * Alpha 255 makes the top byte ff, so toHexString always gives eight digits, for example
     * "ff1a2b3c".
     */
    private fun randomColor(): String {
        return Integer.toHexString(
            Color.argb(
                255,
                Random.nextInt(256),
                Random.nextInt(256),
                Random.nextInt(256)
            )
        )
    }

}
