/*
 * Draws text turned a quarter turn. onMeasure swaps the specs so the text lays out along the
 * view's height, and onDraw paints that layout through a rotated canvas. The two overrides depend
 * on each other, because drawing assumes the layout's line runs the full view height.
 */
package zennetro.securenotepad.categories.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

private const val VERTICAL_ROTATION = 270f

/**
 * TextView whose text reads bottom to top; width and height are swapped when measuring.
 */
class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0
) : AppCompatTextView(context, attributeSet, style) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: text measuring 100 wide and 20 tall is laid out with swapped limits and then
        // reported as 20 wide and 100 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw is skipped, so the paint's color and state are set here before the layout
        // is drawn.
        paint.color = currentTextColor
        paint.drawableState = drawableState
        canvas.save()
        // Moving to the bottom-left corner and rotating 270 degrees makes the text's x axis point
        // upward. The padding offsets are then applied in that rotated space.
        canvas.translate(0f, height.toFloat())
        canvas.rotate(VERTICAL_ROTATION)
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        layout?.draw(canvas)
        canvas.restore()
    }
}
