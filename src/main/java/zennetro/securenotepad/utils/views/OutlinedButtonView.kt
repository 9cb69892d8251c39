/*
 * A text view that styles itself as a button in its constructor, with fixed padding, 14sp text, a
 * drawable background and black text. Because of @JvmOverloads, every constructor overload goes
 * through the primary constructor, so this styling runs for each of them.
 */
package zennetro.securenotepad.utils.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import zennetro.securenotepad.R
import zennetro.securenotepad.utils.getPx

/**
 * Custom-themed button for the ads dialog which takes black color always
 */
class OutlinedButtonView
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) :
    AppCompatTextView(context, attributeSet, style) {

    init {
        setPadding(16.getPx(), 8.getPx(), 16.getPx(), 8.getPx())
        // The size is in scale-independent pixels, so it follows the user's font scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        setBackgroundResource(R.drawable.bg_ads_dialog_button)

        setTextColor(Color.BLACK)
        setTag(R.id.tagCustomColor, true)
    }
}
