/*
 * A text view that acts as a Checkable tag and shows its check state through its background.
 * setChecked and toggle update the flag and then call processCheck, which reassigns the
 * background. When checked, the background is a rounded outline in the text color under a black
 * ripple. When unchecked, it is a ripple in the text color with nothing drawn at rest. Both states
 * share one outline drawable, so setTextColor restrokes it once for both.
 */
package zennetro.securenotepad.categories.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import zennetro.securenotepad.utils.px

class TagCheckableView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0
) : AppCompatTextView(context, attributeSet, style), Checkable {

    private var isChecked = false

    /**
     * Used as content when checked and as the ripple mask when unchecked. Init forces it through
     * processCheck, so it takes the text color present at construction.
     */
    private val innerCheckedBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            setStroke(4.px, currentTextColor)
            cornerRadius = 22.px.toFloat()
        }
    }

    private val checkedBackground: Drawable by lazy {
        RippleDrawable(
            ColorStateList.valueOf(Color.BLACK),
            innerCheckedBackground,
            innerCheckedBackground
        )
    }

    init {
        setPadding(16.px, 16.px, 16.px, 16.px)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Starts unchecked, so this installs the unchecked ripple before any setChecked or toggle
        // call.
        processCheck()
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        innerCheckedBackground.setStroke(4.px, color)
    }

    override fun setChecked(checked: Boolean) {
        isChecked = checked
        processCheck()
    }

    override fun isChecked(): Boolean =
        isChecked

    override fun toggle() {
        isChecked = !isChecked
        processCheck()
    }

    private fun processCheck() {
        if (isChecked) {
            background = checkedBackground
        } else {
            // Null content leaves the view blank at rest. The outline acts only as a mask, so the
            // ripple is clipped to the rounded shape. A new ripple is built on each unchecked
            // call.
            background =
                RippleDrawable(
                    ColorStateList.valueOf(currentTextColor),
                    null,
                    innerCheckedBackground
                )
        }
    }

}
