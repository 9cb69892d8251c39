package zennetro.securenotepad.colorinjectors.presentation.drawables

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import zennetro.securenotepad.colorinjectors.px

open class CircleDrawable : GradientDrawable {
    constructor() {
        shape = OVAL
        // Stroke width is 3.px and the color Color.WHITE is 0xFFFFFFFF, opaque white.
        setStroke(3.px, Color.WHITE)
    }

    /**
     * Delegating to this() keeps the oval shape and white stroke on colored circles too.
     */
    constructor(color: Int) : this() {
        setColor(color)
    }
}
