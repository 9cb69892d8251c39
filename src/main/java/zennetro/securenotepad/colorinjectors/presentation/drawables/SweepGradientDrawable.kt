/*
 * Makes a circle drawable with CircleDrawable's white stroke, filled by a sweep gradient running
 * through red, blue, yellow, green and magenta.
 */
package zennetro.securenotepad.colorinjectors.presentation.drawables

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class SweepGradientDrawable : CircleDrawable() {

    init {
        gradientType = GradientDrawable.SWEEP_GRADIENT
        setColors(intArrayOf(Color.RED, Color.BLUE, Color.YELLOW, Color.GREEN, Color.MAGENTA))
    }

}
