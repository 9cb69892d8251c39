/*
 * Lets the user choose any colour, either from a wheel with a brightness slider or by typing a hex
 * value, and keeps the wheel, a preview swatch and the hex field in step. The constructor wires
 * all views into the builder, and show creates the AlertDialog that Cancel and Done close. Wheel
 * drags reach the field through onColorSelected, while typed values move the wheel through
 * selectByHsvColor; both paths end in setColor. onColorPicked stays null, so Done reports nothing,
 * until attachListener is called.
 */
package zennetro.securenotepad.modules.colorpick

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.showToast

/**
 * The hex field holds the colour without '#', e.g. "ff0000". Done reports "#" plus the field's
 * value once it parses as a colour.
 */
class ColorWheelDialog(
    ctx: Context,
    initialColor: String? = null
) : ColorEnvelopeListener {
    private val context = ContextThemeWrapper(ctx, StylingHelper.getMainTheme(ctx))
    private val dialogBuilder = AlertDialog.Builder(context)
    private val dialogView = View.inflate(context, R.layout.color_pick_view, null)
    private var onColorPicked: ((String) -> Unit)? = null
    private var alertDialog: AlertDialog? = null

    init {
        // This instance is the wheel's listener, so wheel changes arrive in onColorSelected.
        dialogView.findViewById<ColorPickerView>(R.id.colorPickerView).let { view ->
            view.setColorListener(this)
            view.attachBrightnessSlider(dialogView.findViewById(R.id.colorBrightnessSlider))
        }

        dialogView.findViewById<EditText>(R.id.colorPickerHexText).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val hex = v.text.toString()
                val color = try {
                    log(hex)
                    Color.parseColor("#" + hex)
                } catch (e: Exception) {
                    showToast(context, context.getString(R.string.color_error_parse))
                    e.printStackTrace()
                    // Returning true marks the action as handled, which skips the default Done
                    // handling and leaves the text for the user to correct.
                    return@setOnEditorActionListener true
                }

                // The wheel moves first. setColor then writes the same text back and refreshes the
                // preview.
                dialogView.findViewById<ColorPickerView>(R.id.colorPickerView).selectByHsvColor(color)
                setColor(hex)
                v.clearFocus()
            }
            // Other actions, and a Done that succeeded, return false so the system's default
            // handling still runs.
            return@setOnEditorActionListener false
        }

        val initColor = initialColor ?: "#ffffff"
        // One leading '#' is stripped: "#0F52BA" becomes "0F52BA", and "0F52BA" stays as it is.
        val prefix = initColor.substring(0, 1)
        val colorNoHash = if (prefix != "#") initColor else initColor.substring(1)
        // without # just 6 letters
        setColor(colorNoHash)

        // The wheel selection is posted so it runs after construction, once the view is attached,
        // rather than immediately.
        dialogView.findViewById<ColorPickerView>(R.id.colorPickerView).post {
            dialogView.findViewById<ColorPickerView>(R.id.colorPickerView).selectByHsvColor(Color.parseColor("#" + colorNoHash))
        }

        dialogView.findViewById<Button>(R.id.colorCancel).setOnClickListener { alertDialog?.dismiss() }

        dialogView.findViewById<Button>(R.id.colorDone).setOnClickListener {
            // Done takes the hex field's text, not the wheel, so a typed value that was never
            // confirmed is what gets reported.
            val finalColor = "#" + dialogView.findViewById<EditText>(R.id.colorPickerHexText).text.toString()
            // As with the keyboard's Done, a value that doesn't parse is refused and kept open.
            try {
                Color.parseColor(finalColor)
            } catch (e: Exception) {
                showToast(context, context.getString(R.string.color_error_parse))
                return@setOnClickListener
            }
            onColorPicked?.invoke(finalColor)
            alertDialog?.dismiss()
        }
        dialogBuilder.setView(dialogView)
    }

    fun attachListener(listener: (String) -> Unit): ColorWheelDialog {
        this.onColorPicked = listener
        return this
    }

    fun show() {
        // The dialog is kept in alertDialog so the Cancel and Done buttons can dismiss it.
        alertDialog = dialogBuilder.create().apply {
            window?.setWindowAnimations(R.style.DialogAnimationStyle)
        }
        alertDialog?.show()
    }

    /**
     * The colour argument must have no '#'. An unparseable value throws here before the field text
     * changes.
     */
    private fun setColor(color: String) {
        dialogView.findViewById<View>(R.id.colorCurrentPickedColorView)?.setBackgroundColor(Color.parseColor("#$color"))
        dialogView.findViewById<EditText>(R.id.colorPickerHexText)?.setText(color)
    }

    override fun onColorSelected(envelope: ColorEnvelope?, fromUser: Boolean) {
        // Only user drags update the field. Programmatic selectByHsvColor calls arrive with
        // fromUser false, so they never overwrite typed text. A null envelope falls back to white.
        if (fromUser) setColor(envelope?.hexCode ?: "ffffff")
    }
}
