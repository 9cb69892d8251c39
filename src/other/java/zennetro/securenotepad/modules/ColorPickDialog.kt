package zennetro.securenotepad.modules

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.subs.RemoveAdsActivity
import zennetro.securenotepad.subs.SubSharedHelper
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showToast

/**
 * Colors leave this dialog as "#"-prefixed hex, while the hex field and setColor work without the
 * "#".
 */
class ColorPickDialog(
    private val context: Context,
    initialColor: String? = null
) : ColorEnvelopeListener {

    /**
     * Alert dialog used to show all content
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Listener to output when color is selected
     */
    private var onColorPicked: ((String) -> Unit)? = null

    private val dialogBuilder: AlertDialog.Builder =
        AlertDialog.Builder(context, StylingHelper.getDialogStyle(context))
    private val sharedHelper: SharedHelper = SharedHelper(context)

    private val dialogView: View = View.inflate(context, R.layout.color_pick_view, null)

    /**
     * Predefined color listener, returns the color of the clicked swatch
     */
    private val predefinedColorListener = View.OnClickListener { view ->
        val pickedColor = when (view.id) {
            // Presets carry "#" so they match what Done outputs and saves.
            R.id.view_color_black -> "#000000"
            R.id.view_color_blue -> "#0F52BA"
            R.id.view_color_brown -> "#BCAAA4"
            R.id.view_color_green -> "#50C878"
            R.id.view_color_red -> "#FF0800"
            R.id.view_color_orange -> "#EF7215"
            R.id.view_color_pink -> "#F987C5"
            R.id.view_color_purple -> "#8e44ad"
            R.id.view_color_saved -> sharedHelper.getLastUsedColor()!!
            R.id.view_color_yellow -> "#f1c40f"
            else -> "#ffffff"
        }

        onColorPicked?.invoke(pickedColor)
        alertDialog?.dismiss()
    }

    /**
     * If user has bought ad removal or has it enabled, enable editor
     */
    private val isSubscribed =
        SubSharedHelper.isNoAdsBought(context) || sharedHelper.isRemoveAdsEnabled()

    init {
        val colorPickerView = dialogView.findViewById<ColorPickerView>(R.id.colorPickerView)
        colorPickerView.setColorListener(this)
        colorPickerView.attachBrightnessSlider(
            dialogView.findViewById<BrightnessSlideBar>(R.id.colorBrightnessSlider)
        )

        //If user typed manually color hex, we listen on done and set this value

        dialogView.findViewById<EditText>(R.id.colorPickerHexText)
            .setOnEditorActionListener { editText, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val typed = editText.text.toString()

                    val parsed = try {
                        log(typed)
                        // The field holds hex without "#". Color.parseColor accepts RRGGBB or
                        // AARRGGBB after it.
                        Color.parseColor("#$typed")
                    } catch (ex: Exception) {
                        showToast(context, context.getString(R.string.color_error_parse))
                        ex.printStackTrace()
                        // Returning true consumes the Done action, so the keyboard stays open for
                        // correction.
                        return@setOnEditorActionListener true
                    }

                    dialogView.findViewById<ColorPickerView>(R.id.colorPickerView)
                        .selectByHsvColor(parsed)

                    setColor(typed)
                    editText.clearFocus()
                }

                // Returning false lets the default Done handling run after a successful parse.
                false
            }

        //A leading "#" is removed for the hex field; otherwise the color is used as it is

        val initColor = initialColor ?: "#ffffff"
        // For example, "#0F52BA" becomes "0F52BA" for the field, and parseColor below gets the "#"
        // added back.
        val isRemovedNeeded = initColor.substring(0, 1) == "#"
        val hexColor = if (isRemovedNeeded) {
            initColor.substring(1)
        } else {
            initColor
        }

        setColor(hexColor)

        // Posting defers the selection until the view has been laid out, so the picker has a size
        // to place its selector in.
        colorPickerView.post {
            colorPickerView.selectByHsvColor(Color.parseColor("#$hexColor"))
        }

        dialogView.findViewById<Button>(R.id.colorCancel).setOnClickListener {
            alertDialog?.dismiss()
        }

        /**
         * Only subscribers output the picked color and save it as last used; others just close the dialog.
         */
        dialogView.findViewById<Button>(R.id.colorDone).setOnClickListener {
            if (!isSubscribed) {
                alertDialog?.dismiss()
                return@setOnClickListener
            }

            // The field has no "#", so it is added to match the preset format.
            val colorHex = "#" + dialogView.findViewById<EditText>(R.id.colorPickerHexText).text.toString()
            onColorPicked?.invoke(colorHex)
            // Saved with "#", which lets the saved swatch pass it straight to Color.parseColor.
            sharedHelper.saveLastUsedColor(colorHex)

            alertDialog?.dismiss()
        }

        // view_color_main has no branch in predefinedColorListener, so it outputs "#ffffff".
        dialogView.findViewById<ImageView>(R.id.view_color_main)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_blue)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_green)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_orange)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_pink)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_red)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_purple)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_yellow)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_brown)
            .setOnClickListener(predefinedColorListener)

        dialogView.findViewById<View>(R.id.view_color_black)
            .setOnClickListener(predefinedColorListener)

        sharedHelper.getLastUsedColor()?.let { lastUsedColor ->

            /**
             * The saved color swatch is shown only if user already picked some color
             */

            val imageView = dialogView.findViewById<ImageView>(R.id.view_color_saved)
            imageView.setColorFilter(Color.parseColor(lastUsedColor))
            imageView.setOnClickListener {
                onColorPicked?.invoke(lastUsedColor)
                alertDialog?.dismiss()
            }
            imageView.show()
        }

        checkSubscription()

        dialogBuilder.setView(dialogView)
    }

    /**
     * Hides or shows layouts
     */
    private fun checkSubscription() {
        if (isSubscribed) {
            // For non-subscribers the layout's default visibility stays, and only the subscribe
            // button is wired.
            dialogView.findViewById<LinearLayout>(R.id.colorSubContainer).hide()
            dialogView.findViewById<LinearLayout>(R.id.colorHexContainer).show()
        } else {
            dialogView.findViewById<Button>(R.id.colorSubscribeButton).setOnClickListener {
                RemoveAdsActivity.launch(context)
                alertDialog?.dismiss()
            }
        }

    }

    /**
     * Sets view color and editable field. If user is not subscribed we don't do anything
     */
    private fun setColor(color: String) {
        // For non-subscribers the preview and hex field keep their layout values. Their Done never
        // reads the field.
        if (!isSubscribed) {
            return
        }

        val previewColor = dialogView.findViewById<View>(R.id.colorCurrentPickedColorView)
        previewColor?.setBackgroundColor(Color.parseColor("#$color"))

        val editableColorText = dialogView.findViewById<EditText>(R.id.colorPickerHexText)
        editableColorText?.setText(color)
    }

    /**
     * We should output to this listener. Returns self to allow function chain
     */
    fun attachListener(listener: (String) -> Unit): ColorPickDialog {
        this.onColorPicked = listener
        return this
    }

    /**
     * If color is selected by the user, show it in the preview and the hex field
     */
    override fun onColorSelected(envelope: ColorEnvelope?, fromUser: Boolean) {
        if (fromUser) {
            // setColor prepends "#" itself, so the fallback has none.
            val color = envelope?.hexCode ?: "ffffff"
            setColor(color)
        }
    }

    /**
     * Show the dialog
     */
    fun show() {
        // A new dialog is built from the same builder and view on every call.
        alertDialog = dialogBuilder.create()
        alertDialog?.show()
    }
}
