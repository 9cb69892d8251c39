/*
 * Draws audio sample bytes as a row of vertical bars, each barWidth wide and centered vertically
 * in the view. updateVisualizer stores the bytes and recomputes the bar count, the samples per bar
 * and a height scale. onSizeChanged repeats that work because those values depend on width and
 * height. onDraw only reads these fields. updatePlayerPercent and setColor change drawing state
 * and request a redraw.
 */
package zennetro.securenotepad.modules.voice.visualizer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import zennetro.securenotepad.R
import zennetro.securenotepad.utils.getPx
import java.util.Random
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

open class VoiceVisualizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    private var bytes : ByteArray? = null
    private val playedStatePainting = Paint()
    private val rectToDraw = RectF()
    private var samplesPerBar = 1
    private var barsCount = 1
    val barWidth = 7.getPx()
    private var heightScaleFactor = 1
    private var denseness = 0F

    init {
        init()
    }

    private fun init() {
        bytes = null
        with(playedStatePainting) {
            strokeWidth = 1f
            isAntiAlias = true
            color = ContextCompat.getColor(context,R.color.colorPrimary)
        }
    }

    fun updateVisualizer(bytes: ByteArray?) {
        this.bytes = bytes
        initBarsData()
        invalidate()
    }

    private fun initForTest() {
        this.bytes = ByteArray(1731).also {
            Random().nextBytes(it)
        }
        invalidate()
    }

    private fun initBarsData() {
        if(width != 0 && bytes != null) {
            // Integer division: with width 700 and a 21 px barWidth this gives 33 bars, and 1731
            // bytes then give 52 samples per bar.
            barsCount = width / barWidth
            samplesPerBar = bytes!!.size / barsCount
            // Scale the loudest sample relative to the view height
            bytes?.maxOrNull()?.toInt()?.absoluteValue?.takeIf { it > 0 }?.let {
                // Integer ratio of the larger to the smaller value. Height 300 with a peak of 100
                // gives 3, and a peak of 127 gives 2. When the peak is 0, the previous factor is
                // kept.
                heightScaleFactor = max(height, it) / min(height, it)
            }
        }
    }

    fun updatePlayerPercent(percent: Float) {
        // Rounds up and is clamped to 0..width. For example, width 700 at 0.5 gives 350.
        denseness = ceil((width * percent).toDouble()).toFloat()
        when {
            denseness < 0 -> {
                denseness = 0F
            }
            denseness > width -> {
                denseness = width.toFloat()
            }
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initBarsData()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bytes == null || width == 0) {
            return
        }

        var barLeft = 0
        var barRight: Int

        barRight = barWidth
        var i = 0
        // Runs barsCount + 1 times and reads only the first sample of each group. Indexes past the
        // end yield null, which counts as height 0.
        while (i <= barsCount) {
            val byte = bytes!!.getOrNull(samplesPerBar * i)
            var barHeight = (byte?.toInt()?.absoluteValue ?: 0) * heightScaleFactor
            // Keeps quiet or missing samples visible as at least a square.
            if (barHeight < barWidth) {
                barHeight = barWidth
            }

            // Offsets the top so the bar is centered, and the bottom mirrors it at height - y.
            val y = (height - barHeight) / 2

            rectToDraw.apply {
                left = barLeft.toFloat()
                top = y.toFloat()
                right = barRight.toFloat()
                bottom = (height - y).toFloat()
            }

            val left = rectToDraw.left
            val top = rectToDraw.top
            val right = rectToDraw.right
            val bottom = (height - y).toFloat()

            // Short bars are drawn as plain rectangles, taller ones rounded
            if (barHeight < barWidth * 3) {
                canvas.drawRect(left, top, right, bottom, playedStatePainting)
            } else {
                canvas.drawRoundRect(rectToDraw, 100f, 100f, playedStatePainting)
            }

            barRight += barWidth
            barLeft += barWidth
            i++
        }
    }

    fun dp(value: Float): Int {
        return if (value == 0F) {
            0
        } else {
            // Converts dp to pixels, rounding up. With density 2.75 and a value of 3, this is
            // 8.25, which becomes 9.
            Math.ceil((context.resources.displayMetrics.density * value).toDouble())
                .toInt()
        }
    }

    fun setColor(color: Int?) {
        // A null color is ignored and triggers no redraw.
        color?.let {
            playedStatePainting.color = it
            invalidate()
        }
    }

}
