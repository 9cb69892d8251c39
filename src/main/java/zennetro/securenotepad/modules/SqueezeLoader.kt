/*
 * Draws a small three-dot busy indicator driven by one looping animator. The animator writes
 * squeeze, between 0 and 1, and invalidates, and onDraw turns that value into dot positions and
 * radii. Callers show it with start and hide it with stop; detaching from the window also cancels
 * the animation.
 */
package zennetro.securenotepad.modules

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import zennetro.securenotepad.R
import zennetro.securenotepad.utils.getPx

/**
 * Three dots that squeeze together and spread apart while started; gone while stopped.
 */
class SqueezeLoader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.colorAccent) }
    /**
     * Dot diameter of 8dp in pixels; onMeasure asks for six diameters wide and two high.
     */
    private val dotSize = 8.getPx()
    private var squeeze = 0f
    /**
     * REVERSE with INFINITE makes squeeze run 0 to 1 and back to 0 endlessly, 600 ms each way.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 600
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            squeeze = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        visibility = GONE
    }

    fun start() {
        visibility = VISIBLE
        // The isStarted guard keeps a second start call from restarting the cycle midway.
        if (!animator.isStarted) animator.start()
    }

    fun stop() {
        animator.cancel()
        visibility = GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(dotSize * 6, widthMeasureSpec), resolveSize(dotSize * 2, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example with width 66 and r 4: cx is 33; at squeeze 0 the offset is 29, putting the
        // outer centres at 4 and 62, and at squeeze 1 it is 8.7 with the outer radius shrunk to
        // 2.4.
        val r = dotSize / 2f
        val cx = width / 2f
        val cy = height / 2f
        // The outer dots move in to the middle one and shrink the further they come.
        val offset = (cx - r) * (1 - squeeze * 0.7f)
        canvas.drawCircle(cx - offset, cy, r * (1 - squeeze * 0.4f), paint)
        canvas.drawCircle(cx, cy, r, paint)
        canvas.drawCircle(cx + offset, cy, r * (1 - squeeze * 0.4f), paint)
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
