/*
 * Records touch gestures as smoothed stroke paths, each fixed at its start with the tool, width
 * and colour current then, and replays them over an optional loaded bitmap. Tool, size and colour
 * setters therefore affect only strokes begun later. onDraw and getImageBitmap both render through
 * drawContent, so the screen and the exported bitmap show the same strokes.
 */
package zennetro.securenotepad.notes.draw.drawview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import zennetro.securenotepad.notes.draw.PencilType

/**
 * Finger drawing canvas. Every stroke is kept as a path with its own paint, so undo can drop the
 * last one. Strokes are drawn over the loaded bitmap on a transparent layer: the eraser clears
 * that layer and lets the view background (note pattern) show through.
 */
class DrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private enum class Tool { PEN, MARKER, ERASER }

    private class Stroke(val path: Path, val paint: Paint)

    private val strokes = ArrayList<Stroke>()
    private var current: Stroke? = null
    private var loadedBitmap: Bitmap? = null
    private var tool = Tool.PEN
    /**
     * Each tool remembers its own width; setPenSize changes only the entry of the active tool.
     */
    private val sizes = mutableMapOf(
        Tool.PEN to minPenSize,
        Tool.MARKER to minMarkerSize,
        Tool.ERASER to minEraserSize
    )
    private var standardColor = Color.BLACK
    /**
     * Null until setPenColor is called; from then on it overrides standardColor for every tool.
     */
    private var pickedColor: Int? = null
    private var lastX = 0f
    private var lastY = 0f

    /**
     * A loaded bitmap counts as content even when no strokes have been drawn.
     */
    fun isImageNotEmpty(): Boolean = loadedBitmap != null || strokes.isNotEmpty()

    fun getImageBitmap(): Bitmap? {
        // Before layout the size is 0 and no bitmap can be created, so null is returned.
        if (width == 0 || height == 0) return null
        // Rendered without a separate layer, the eraser's CLEAR leaves fully transparent pixels in
        // the exported bitmap.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            drawContent(Canvas(it))
        }
    }

    fun loadBitmap(bitmap: Bitmap) {
        loadedBitmap = bitmap
        invalidate()
    }

    fun undo() {
        if (strokes.isNotEmpty()) {
            // Removes only the newest stroke; the loaded bitmap is not affected by undo.
            strokes.removeAt(strokes.lastIndex)
            invalidate()
        }
    }

    fun setPenSize(size: Float) {
        sizes[tool] = size
    }

    fun initPencilPaint() {
        tool = Tool.PEN
    }

    fun initMarkerPaint() {
        tool = Tool.MARKER
    }

    fun initEraserPaint() {
        tool = Tool.ERASER
    }

    /**
     * The theme colour; it is the pen colour until one is picked with setPenColor.
     */
    fun setStandardColor(color: Int) {
        standardColor = color
    }

    fun setPenColor(color: Int) {
        pickedColor = color
    }

    private fun newPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // Width and colour are read here at touch down, so changing them mid-gesture does not
        // alter the stroke in progress.
        strokeWidth = sizes[tool] ?: minPenSize
        color = pickedColor ?: standardColor
        when (tool) {
            Tool.MARKER -> alpha = MARKER_ALPHA
            Tool.ERASER -> xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            Tool.PEN -> Unit
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path().apply { moveTo(x, y) }
                // The stroke joins the list at touch down, so it is drawn while it is still being
                // made.
                current = Stroke(path, newPaint()).also { strokes.add(it) }
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Each move curves to the midpoint between the previous and current touch, with
                // the previous point as control; e.g. from (0,0) to (10,0) the curve ends at
                // (5,0), smoothing corners.
                current?.path?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP -> {
                // A tap without movement still leaves a dot.
                current?.path?.lineTo(if (x == lastX && y == lastY) x + 0.1f else x, y)
                current = null
            }
            // Cancel keeps the partial stroke already in strokes; only the link to it is dropped.
            MotionEvent.ACTION_CANCEL -> current = null
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The eraser's CLEAR must act on a layer of its own, not on the background below.
        val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        drawContent(canvas)
        canvas.restoreToCount(save)
    }

    private fun drawContent(canvas: Canvas) {
        loadedBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        strokes.forEach { canvas.drawPath(it.path, it.paint) }
    }

    companion object {
        private const val MARKER_ALPHA = 0x80
        val minPenSize = PencilType.getSizeByType(PencilType.PENCIL)
        val minMarkerSize = PencilType.getSizeByType(PencilType.MARKER)
        val minEraserSize = PencilType.getSizeByType(PencilType.BRUSH)
    }
}
