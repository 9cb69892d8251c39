/*
 * Builds eight random opaque colors as hex strings. Later entries tend to be darker because a
 * channel's upper bound is sometimes divided by the entry index.
 */
package zennetro.securenotepad.colorinjectors.dailycolors

import android.graphics.Color

object ColorsGenerator {

    private fun generateColor(seed: Int = 1): Int {
        return Color.rgb(
            getRandomValue(seed),
            getRandomValue(seed),
            getRandomValue(seed)
        )
    }

    private fun getRandomValue(seed: Int): Int {
        // Half the time the bound is 200/seed, floored at 41: seed 4 gives 40..50, and seed 5
        // onward gives 40..41.
        return if (isNeedToDivide()) {
            (40..(200 / seed).let { if (it > 40) it else 41 }).random()
        } else {
            (40..200).random()
        }
    }

    private fun isNeedToDivide(): Boolean {
        return (1..2).random() == 1
    }

    fun getColors(): MutableList<DailyColorModel> {
        val result: MutableList<DailyColorModel> = mutableListOf()
        for (i in 1..8) {
            // Color.rgb sets the alpha to ff, so the string has eight digits and no leading #.
            val colorHex = Integer.toHexString(generateColor(i))
            val dailyColor = DailyColorModel(
                hex = colorHex
            )
            result.add(dailyColor)
        }
        return result
    }
}
