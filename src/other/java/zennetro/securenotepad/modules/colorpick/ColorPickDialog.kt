/*
 * Shows a themed dialog with a wrapping, centred grid of round colour swatches, placed between a
 * close icon and a colour-wheel icon. The whole view is built once, while the dialog field is
 * initialised. Every tap goes through onClick, which passes a hex string to onColorPicked and
 * dismisses the dialog. The wheel icon either hands off to ColorWheelDialog with the same callback
 * and starting colour, or opens RemoveAdsActivity, depending on SharedHelper.isAdsDisabled.
 */
package zennetro.securenotepad.modules.colorpick

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.subs.RemoveAdsActivity
import zennetro.securenotepad.utils.getPx

class ColorPickDialog(ctx: Context, onColorPicked: (String) -> Unit, private val initColor: String? = null) {
    private val context = ContextThemeWrapper(
        ctx,
        StylingHelper.getMainTheme(ctx)
    )
    /**
     * These size fields must stay declared above dialog. generateView runs while dialog is
     * initialised and would read them as 0 if they came later.
     */
    private val colorViewSize = getPx(43)
    private val viewElevation = getPx(3).toFloat()
    private val defMargin = getPx(8)
    private val dialog = AlertDialog.Builder(context)
        .apply {
            setTitle(context.getString(R.string.pick_color_title))
            setView(generateView(context))
        }.create()

    fun show() {
        // The animation is applied to the window before show. If there is no window yet, the safe
        // call skips it.
        dialog.window?.setWindowAnimations(R.style.DialogAnimationStyle)
        dialog.show()
    }

    private fun generateView(context: Context): View {
        val flexbox = FlexboxLayout(context).apply {
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.CENTER
            setPadding(getPx(16),getPx(16),getPx(16),getPx(16))
        }
        ImageView(context).apply {
            setBackgroundResource(R.drawable.color_main)
            setImageResource(R.drawable.ic_close)
            elevation = viewElevation
            setOnClickListener {
                // The close icon reports white as an ordinary pick, so it goes through
                // onColorPicked as well as dismissing.
                onClick("#ffffff")
            }
            layoutParams = FlexboxLayout.LayoutParams(colorViewSize, colorViewSize).apply {
                setMargins(defMargin,defMargin,defMargin,defMargin)
            }
            flexbox.addView(this)
        }
        // Each swatch gets its own oval GradientDrawable. Color.parseColor throws on text it
        // cannot read, so every entry in PredefinedColors must be in a form it accepts, such as
        // "#0F52BA".
        PredefinedColors.generateColorList().forEach { color ->
            val bgd = GradientDrawable()
            bgd.shape = GradientDrawable.OVAL
            bgd.setColor(Color.parseColor(color))
            bgd.setBounds(0, 0, colorViewSize, colorViewSize)
            View(context).apply {
                background = bgd
                layoutParams = FlexboxLayout.LayoutParams(colorViewSize, colorViewSize).apply {
                    setMargins(defMargin, defMargin, defMargin, defMargin)
                }
                elevation = viewElevation
                setOnClickListener {
                    onClick(color)
                }
                flexbox.addView(this)
            }
        }

        ImageView(context).apply {
            setImageResource(R.drawable.ic_color_wheel)
            elevation = viewElevation
            setOnClickListener {
                // Both branches close this dialog first. The wheel gets initColor and onClick, so
                // its result still reaches onColorPicked.
                if (SharedHelper.isAdsDisabled(context)) {
                    dialog.dismiss()
                    ColorWheelDialog(context, initColor).attachListener(onClick).show()
                } else {
                    dialog.dismiss()
                    RemoveAdsActivity.launch(context)
                }
            }
            layoutParams = FlexboxLayout.LayoutParams(colorViewSize, colorViewSize).apply {
                setMargins(defMargin,defMargin,defMargin,defMargin)
            }
            flexbox.addView(this)
        }

        return flexbox
    }

    /**
     * This is declared after dialog, so it is not yet set while generateView builds the views. It
     * works because each listener reads onClick only when tapped.
     */
    private val onClick: (String) -> Unit = {
        onColorPicked(it)
        dialog.dismiss()
    }
}
