/*
 * A small text chip with a rounded outline whose stroke follows the text color. Init sets padding,
 * text size and the background. setTextColor then restrokes that same drawable, so later color
 * changes redraw the outline.
 */
package zennetro.securenotepad.categories.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import zennetro.securenotepad.utils.px

class TagChipView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0
) : AppCompatTextView(context, attributeSet, style) {

    /**
     * Forced by the background assignment in init, so the first stroke uses the text color present
     * then.
     */
    private val chipBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            setStroke(1.px, currentTextColor)
            cornerRadius = 16.px.toFloat()
        }
    }

    init {
        setPadding(6.px, 3.px, 6.px, 3.px)
        background = chipBackground
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        chipBackground.setStroke(1.px, color)
    }

}
