package zennetro.securenotepad.notes.draw.drawview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import zennetro.securenotepad.colorinjectors.presentation.drawables.RoundedDrawable

/**
 * A LinearLayout on a RoundedDrawable. setBackgroundColor recolours that drawable, so colour
 * changes (also the animated ones of NoteColorInjector) keep the rounded corners.
 */
class RoundedLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val roundedBackground = RoundedDrawable()

    init {
        background = roundedBackground
    }

    override fun setBackgroundColor(color: Int) {
        roundedBackground.setColor(color)
    }
}
