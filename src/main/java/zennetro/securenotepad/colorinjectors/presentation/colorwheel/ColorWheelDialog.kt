/*
 * A dialog for picking a color, either on a wheel with a brightness slider or by typing hex, which
 * passes the chosen "#"-prefixed string to a listener. User picks on the wheel and the keyboard
 * Done action both go through setColor, which refreshes the preview swatch and the hex text. The
 * Done button validates that text before calling back. All wiring happens in init, and show
 * creates the dialog from the builder. attachListener must be called before Done for the result to
 * reach anyone.
 */
package zennetro.securenotepad.colorinjectors.presentation.colorwheel

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import zennetro.securenotepad.colorinjectors.R
import zennetro.securenotepad.colorinjectors.databinding.ColorPickViewBinding
import zennetro.securenotepad.colorinjectors.getPx
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialog
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.presentation.drawables.RoundedDrawable

class ColorWheelDialog(
    private val activity: Activity,
    colorScheme: ColorSchemeModel,
    initialColor: String? = null,
    isAdsDisabled: Boolean = true
) : ColorEnvelopeListener {

    private val dialogBuilder = ColoredDialogBuilder(activity, colorScheme)
    /**
     * Inflating from the builder's context gives the views that context's theme.
     */
    private val dialogView = ColorPickViewBinding.inflate(LayoutInflater.from(dialogBuilder.getContext()))

    private var interstitialAd: InterstitialAd? = null

    private var alertDialog: ColoredDialog? = null

    private var onColorPicked: ((String) -> Unit)? = null

    init {
        with(dialogView.colorPickerView) {
            setColorListener(this@ColorWheelDialog)
            attachBrightnessSlider(dialogView.colorBrightnessSlider)
        }

        // The ad loads asynchronously, so interstitialAd stays null and Done shows no ad until
        // onAdLoaded runs.
        if (!isAdsDisabled) {
            InterstitialAd.load(
                activity,
                "ca-app-pub-0000000000000000/0000000000",
                AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        super.onAdLoaded(ad)
                        interstitialAd = ad
                    }
                })
        }

        // On the keyboard Done action, the text is parsed with a "#" prefix. If parsing fails, a
        // toast appears and the handler returns true to consume the action, leaving the typed text
        // in place. If it succeeds, the wheel moves, setColor normalises the text, and the handler
        // returns false. Any other action also returns false.
        dialogView.colorPickerHexText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                var colorInt: Int
                val color = v.text.toString()
                try {
                    colorInt = Color.parseColor("#$color")
                } catch (e: Exception) {
                    Toast
                        .makeText(
                            activity,
                            activity.getString(R.string.color_error_parse),
                            Toast.LENGTH_SHORT
                        )
                        .show()
                    e.printStackTrace()
                    return@setOnEditorActionListener true
                }

                dialogView.colorPickerView.selectByHsvColor(colorInt)
                setColor(color)
                v.clearFocus()
            }
            return@setOnEditorActionListener false
        }


        // With no initial color the dialog starts at opaque white: "#FFFFFFFF" becomes "FFFFFFFF"
        // here and is shown as "FFFFFF".
        val initColor = initialColor ?: "#FFFFFFFF"

        setColor(
            colorHex =
            if (initColor.substring(0, 1) == "#") initColor.substring(1)
            else initColor
        )

        // The "#" is added back for a colour given without it.
        dialogView.colorPickerView.post {
            // Posting defers the wheel selection to the view's message queue, so it runs after
            // this setup finishes.
            dialogView
                .colorPickerView
                .selectByHsvColor(
                    Color.parseColor(
                        if (initColor.startsWith("#")) initColor else "#$initColor"
                    )
                )
        }

        dialogView.colorCancel.setOnClickListener {
            alertDialog?.dismiss()
        }

        dialogView.colorDone.setOnClickListener {

            if (interstitialAd != null && interstitialAd != null) {
                interstitialAd?.show(activity)
            }

            // Text shorter than six characters is rejected with a toast and a shake: the field
            // moves to -8 dp, back, to +8 dp and back again over 300 ms. The dialog stays open.
            if (dialogView.colorPickerHexText.text.toString().length < 6) {

                Toast.makeText(
                    dialogView.root.context,
                    "Color HEX must contain 6 digits",
                    Toast.LENGTH_SHORT
                ).show()

                ObjectAnimator.ofFloat(
                    dialogView.colorPickerHexText,
                    View.TRANSLATION_X,
                    0.0f,
                    -8.getPx().toFloat(),
                    0.0f,
                    8.getPx().toFloat(),
                    0.0f
                ).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 300
                    start()
                }

                return@setOnClickListener
            }

            // Text that passes the length check can still be invalid, so parsing is the real
            // check. Only a color that parses reaches the listener, with its "#", before the
            // dialog is dismissed.
            val color = "#${dialogView.colorPickerHexText.text}"

            try {
                Color.parseColor(color)
                onColorPicked?.invoke(color)
                alertDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    dialogView.root.context,
                    "Unable to parse color",
                    Toast.LENGTH_LONG
                ).show()
            }


        }
        dialogBuilder.setView(dialogView.root)
    }

    fun attachListener(listener: (color: String) -> Unit) = apply { onColorPicked = listener }

    fun show() {
        // Each call creates a new dialog and replaces the reference that Cancel and Done dismiss.
        alertDialog = dialogBuilder.create()
        alertDialog?.show()
    }

    private fun setColor(colorHex: String) {
        dialogView.colorCurrentPickedColorView?.background =
            RoundedDrawable(Color.parseColor("#$colorHex"))

        // Only a leading "FF" alpha of eight-digit hex is dropped. For example, "FF00FF00" is shown as "00FF00".
        dialogView.colorPickerHexText?.setText(
            if (colorHex.length == 8) colorHex.removePrefix("FF") else colorHex
        )
    }

    override fun onColorSelected(envelope: ColorEnvelope?, fromUser: Boolean) {
        // Changes not flagged as coming from the user leave the hex text and swatch untouched. A
        // null envelope falls back to "FFFFFF".
        if (fromUser) {
            setColor(envelope?.hexCode ?: "FFFFFF")
        }
    }

}
