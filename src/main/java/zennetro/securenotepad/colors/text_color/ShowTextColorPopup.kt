/*
 * Shows a floating row of the preset colors from TextColors above an anchor view and reports the
 * tapped color through onColorPicked. Constructing the object is enough, because init builds the
 * swatches, wraps them in a PopupWindow and shows it at once. The swatch click listeners are
 * created before the window exists, so they read the shared popupWindow field only at click time
 * to dismiss it.
 */
package zennetro.securenotepad.colors.text_color

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.widget.PopupWindowCompat

import com.google.android.flexbox.FlexboxLayout

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.getPx
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.repository.colors.TextColors

class ShowTextColorPopup(
    private val activity: ColoredActivity,
    private val anchor: View,
    private val onColorPicked: ((Int) -> Unit)
){

    private val margin = 8.getPx()

    private val colorImageSize = 28.getPx()

    /**
     * Assigned in showPopup after generateView has built the swatches, so it is already set by the
     * time any swatch can be tapped.
     */
    private var popupWindow: PopupWindow? = null

    init {
        showPopup()
    }

    private fun showPopup(){
        val view = generateView()
        val popupWindow = PopupWindow(anchor.context)
        popupWindow.contentView = view
        this.popupWindow = popupWindow
        // Measuring with unspecified bounds gives the content's natural size before anything is on
        // screen, and the x and y offsets below need that size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        popupWindow.elevation = 8.getPx().toFloat()
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        // Centre the popup horizontally on the anchor and place it above the anchor
        val x = this.popupWindow?.let { -view.measuredWidth / 2 + anchor.width / 2 } ?: return
        // showAsDropDown puts the popup below the anchor, so subtracting the anchor height moves
        // it up to the anchor's top, and subtracting the popup height plus a gap lifts it above;
        // for example, a popup of 60, an anchor of 40 and a gap of 8 give y = -108.
        val y = -view.measuredHeight - anchor.height - 8.getPx()

        PopupWindowCompat.showAsDropDown(
            popupWindow,
            anchor,
            x,
            y,
            Gravity.CENTER
        )
    }

    private fun generateView(): View{
        val view = View.inflate(anchor.context, R.layout.text_color_view, null)
        val container = view.findViewById<FlexboxLayout>(R.id.colorsContainer)
        val background = GradientDrawable()
        background.setColor(activity.colorScheme.statusBarColor)
        background.cornerRadius = 8.getPx().toFloat()
        view.background = background

        TextColors.getColors().forEachIndexed { index, color ->
            val isLast = index == TextColors.getColors().size - 1
            container.addView(getColorImage(color, isLast))
        }

        return view
    }

    private fun getColorImage(forColor: Int, isLast: Boolean = false): ImageView{
        val image = ImageView(anchor.context)
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setStroke(2.getPx(), Color.WHITE)
        drawable.setColor(forColor)
        image.setImageDrawable(drawable)
        image.setOnClickListener {
            onColorPicked(forColor)
            popupWindow?.dismiss()
        }
        val params = LinearLayout.LayoutParams(colorImageSize, colorImageSize)
        // Only the last swatch gets a right margin, so neighbours are split by a single left
        // margin and both ends of the row keep the same gap; with a margin of 8, every gap is 8.
        if(isLast) {params.setMargins(margin, margin, margin, margin)}
        else {params.setMargins(margin, margin, 0, margin)}
        image.layoutParams = params
        return image
    }



    /**
     * Pulses the view to 110% on both axes and back to full size over 300 ms, running the two
     * scale animators together.
     */
    private fun animateTouch(view: View){
        val animatorSet = AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f)
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.duration = 300
        animatorSet.start()
    }

}
