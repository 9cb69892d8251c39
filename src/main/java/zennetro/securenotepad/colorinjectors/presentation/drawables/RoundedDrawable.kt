/*
 * Supplies a GradientDrawable with 16.px rounded corners, optionally filled with a color that is
 * set after the corners.
 */
package zennetro.securenotepad.colorinjectors.presentation.drawables

import android.graphics.drawable.GradientDrawable
import zennetro.securenotepad.colorinjectors.px

class RoundedDrawable : GradientDrawable {

    constructor() {
        cornerRadius = 16.px.toFloat()
    }

    constructor(color: Int) : this() {
        setColor(color)
    }
}
