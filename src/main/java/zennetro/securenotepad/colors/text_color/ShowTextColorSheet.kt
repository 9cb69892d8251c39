/*
 * Shows a ColoredDialog holding the preset text colors from TextColors plus one gradient swatch
 * that opens a ColorWheelDialog for a custom color. init shows the dialog as soon as the object is
 * constructed. Every swatch reports its color through onColorPicked and dismisses the dialog, and
 * the listeners read the dialog field only when tapped because it is assigned after generateView
 * has built them.
 */
package zennetro.securenotepad.colors.text_color

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.android.flexbox.FlexboxLayout

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.getPx
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialog
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.presentation.colorwheel.ColorWheelDialog
import zennetro.securenotepad.colorinjectors.presentation.drawables.CircleDrawable
import zennetro.securenotepad.colorinjectors.presentation.drawables.SweepGradientDrawable
import zennetro.securenotepad.colorinjectors.repository.colors.TextColors
import zennetro.securenotepad.helpers.SharedHelper

class ShowTextColorSheet(
    private val activity: Activity,
    private val colorScheme: ColorSchemeModel,
    private val onColorPicked: ((Int) -> Unit)
) {

    private var dialog: ColoredDialog? = null

    private val margin = 8.getPx()

    private val colorImageSize = 31.getPx()

    init {
        showDialog()
    }

    private fun showDialog(){
        val builder = ColoredDialogBuilder(activity, colorScheme)
        builder.setView(generateView())
        dialog = builder.create()
        dialog?.show()
        val window = dialog?.window
        window?.setStatusBarColor(colorScheme.statusBarColor)
        val background = dialog?.window?.decorView?.background
        // MULTIPLY tints the decor's existing background by the scheme's background color rather
        // than replacing it, so a white pixel becomes exactly backgroundColor.
        background?.colorFilter = PorterDuffColorFilter(colorScheme.backgroundColor, PorterDuff.Mode.MULTIPLY)
    }

    private fun generateView(): View{
        val view = View.inflate(activity, R.layout.text_color_view, null)
        val container = view.findViewById<FlexboxLayout>(R.id.colorsContainer)
        val background = GradientDrawable()
        background.setColor(colorScheme.statusBarColor)
        view.background = background

        TextColors.getColors().forEach { color ->
            container.addView(getColorImage(color))
        }

        // Last item opens the color wheel for a custom color
        container.addView(getImageView().apply {
            this.setImageDrawable(SweepGradientDrawable())
            setOnClickListener {
                // The wheel gets the ads setting from SharedHelper, and its listener receives a
                // color string that Color.parseColor turns into an int, throwing
                // IllegalArgumentException if the string is not a format it recognises.
                ColorWheelDialog(activity, colorScheme, isAdsDisabled = SharedHelper.isAdsDisabled(activity))
                        .attachListener {
                            onColorPicked(Color.parseColor(it))
                        }
                        .show()
                // The sheet is dismissed right after the wheel is shown, so the wheel's result
                // reaches onColorPicked with no sheet left open behind it.
                dialog?.dismiss()
            }
        })

        return view
    }

    private fun getColorImage(forColor: Int): ImageView{
        val image = getImageView()
        image.setImageDrawable(CircleDrawable(forColor))
        image.setOnClickListener {
            onColorPicked(forColor)
            dialog?.dismiss()
        }
        return image
    }

    private fun getImageView(): ImageView{
        val image = ImageView(activity)
        val params = LinearLayout.LayoutParams(colorImageSize, colorImageSize)
        // There is no bottom margin, so each swatch keeps left, top and right gaps of 8 from
        // getPx, and the vertical spacing between wrapped rows comes from the top margin alone.
        params.setMargins(margin, margin, margin, 0)
        image.layoutParams = params
        return image
    }

}
