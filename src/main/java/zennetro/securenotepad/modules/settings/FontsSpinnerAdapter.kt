/*
 * Feeds a spinner with font names from a string array and renders each drop-down row in its own
 * font, with a premium badge on locked entries. Only the drop-down rows are styled here, and the
 * collapsed selection view comes from the plain ArrayAdapter.
 */
package zennetro.securenotepad.modules.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import zennetro.securenotepad.R
import zennetro.securenotepad.fonts.repository.FontsRepository
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.utils.getPx

class FontsSpinnerAdapter(context: Context) :
    ArrayAdapter<String>(
        context,
        R.layout.simple_text_view_item,
        context.resources.getStringArray(R.array.availible_fonts)
    ) {

    /**
     * Read once at construction, so a later change to the setting shows only if this field is
     * reassigned.
     */
    var isAdsRemoved = SharedHelper.isAdsDisabled(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        initTextViewFont(view, position)
        return view
    }

    private fun initTextViewFont(v: View, position: Int) {
        v.findViewById<TextView>(android.R.id.text1).apply {
            textSize = 14f
            // The font is picked by the same index as the string array, so fontsList needs an
            // entry at every index the array has, in the same order.
            typeface = FontsRepository.getFontById(
                v.context,
                FontsRepository.fontsList[position].fontId
            )
            compoundDrawablePadding = 8.getPx()
            // Rows 0 and 1 never get the badge, and rows from index 2 on get it unless ads are
            // removed. The else branch clears it because recycled rows may still carry one.
            if (position > 1 && !isAdsRemoved) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_premium, 0, 0, 0)
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }
}
