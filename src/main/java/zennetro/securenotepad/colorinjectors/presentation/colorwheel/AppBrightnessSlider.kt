/*
 * A brightness slider whose drawing is clipped to a rounded rectangle with 8 dp corners. Each size
 * change rebuilds the clip path, and each draw applies that path before the slider paints itself.
 */
package zennetro.securenotepad.colorinjectors.presentation.colorwheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.util.AttributeSet
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import zennetro.securenotepad.colorinjectors.getPx

class AppBrightnessSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : BrightnessSlideBar(context, attrs, style) {

    private var clipPath: Path? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculatePath(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        // Before the first size change the path is still null, so drawing is not clipped.
        clipPath?.let { canvas.clipPath(it) }
        super.onDraw(canvas)
    }

    private fun calculatePath(w: Int, h: Int) {
        // The eight radii are an x and a y value for each of the four corners, all 8 dp in pixels.
        // The path spans the whole view from 0,0 to w,h.
        clipPath = Path().apply {
            addRoundRect(
                0f, 0f,
                w.toFloat(), h.toFloat(),
                floatArrayOf(
                    8.getPx().toFloat(), 8.getPx().toFloat(),
                    8.getPx().toFloat(), 8.getPx().toFloat(),
                    8.getPx().toFloat(), 8.getPx().toFloat(),
                    8.getPx().toFloat(), 8.getPx().toFloat(),
                ),
                Path.Direction.CW
            )
        }
        // Requests a redraw so the new clip takes effect.
        invalidate()
    }

    // The slider background always stays transparent, whatever color is requested.
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(Color.TRANSPARENT)
    }

}
