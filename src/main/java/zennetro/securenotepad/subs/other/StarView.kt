/*
 * Custom view that paints 80 white circles of random position, opacity and size over its area.
 * onSizeChanged stores the width and height that bound the random coordinates and requests a
 * redraw. Positions are never kept, so every onDraw call produces a new pattern.
 */
package zennetro.securenotepad.subs.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import zennetro.securenotepad.utils.getPx
import zennetro.securenotepad.utils.log
import kotlin.random.Random

class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : View(context, attrs, style) {

    private val starsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    private val starsCount = 80
    /**
     * The smallest star is one third the size of the largest.
     */
    private val minStarSize = 5.getPx() / 3f
    private val maxStarSize = 5.getPx().toFloat()

    private var pWidth = 0
    private var pHeight = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Until the first size change both values are 0, so every star would be drawn at the
        // origin.
        pWidth = w
        pHeight = h

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until starsCount) {

            // Opacity ranges from 20 to 109 out of 255, because the upper bound is exclusive.
            starsPaint.alpha = Random.nextInt(20, 110)

            val x = (Math.random() * pWidth).toFloat()
            val y = (Math.random() * pHeight).toFloat()

            log("$x, $y")

            // The random value is a diameter between the two sizes, halved here to get the radius.
            canvas.drawCircle(
                x, y,
                Random.nextDouble(minStarSize.toDouble(), maxStarSize.toDouble())
                    .toFloat() / 2f, starsPaint
            )
        }

        super.onDraw(canvas)
    }
}
