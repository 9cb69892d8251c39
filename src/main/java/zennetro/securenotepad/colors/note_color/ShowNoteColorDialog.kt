/*
 * Builds and shows a note color picker as soon as the class is constructed. The picker offers a
 * fixed palette, seven random swatches, a color-wheel entry and a reset button. Every swatch
 * reports its hex string through onColorPicked, and palette and random taps also recolor the open
 * dialog to a scheme derived from the tapped color. An interstitial ad is requested in init before
 * the dialog appears. If that ad has loaded by the time a random swatch is tapped, the pick is
 * delivered only after the ad is dismissed.
 */
package zennetro.securenotepad.colors.note_color

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.changeColorRecursively
import zennetro.securenotepad.colorinjectors.getPx
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialog
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.presentation.colorwheel.ColorWheelDialog
import zennetro.securenotepad.colorinjectors.presentation.drawables.CircleDrawable
import zennetro.securenotepad.colorinjectors.presentation.drawables.RoundedDrawable
import zennetro.securenotepad.colorinjectors.presentation.drawables.SweepGradientDrawable
import zennetro.securenotepad.colorinjectors.repository.random.RandomColorsRepository
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorsForSchemeRepository
import zennetro.securenotepad.helpers.AdHelper
import zennetro.securenotepad.helpers.SharedHelper

/**
 * Palette and random taps leave the dialog open, so onColorPicked can fire several times.
 * initialColor is used only to seed the color wheel.
 */
class ShowNoteColorDialog(
    private val activity: Activity,
    private val colorScheme: ColorSchemeModel,
    private val initialColor: String? = null,
    val onColorPicked: (String) -> Unit,
) {
    /**
     * Assigned in showDialog before show(), so the click listeners find it non-null when they
     * recolor or dismiss the window.
     */
    private var dialog: ColoredDialog? = null
    private val builder = ColoredDialogBuilder(activity, colorScheme)
    /**
     * Swatch width and height both come from this one value, so every swatch is square.
     */
    private val colorImageSize = 41.getPx()
    private val margin = 8.getPx()
    /**
     * Filled asynchronously by the AdHelper callback. It is cleared on dismissal, so later random
     * taps deliver their color directly.
     */
    var interstitialAd: InterstitialAd? = null

    private fun showDialog() {
        val view = View.inflate(builder.getContext(), R.layout.note_color_dialog_view, null)

        view.findViewById<FlexboxLayout>(R.id.noteColorsContainer).apply {
            // Palette taps deliver the color at once and recolor the dialog, with no ad involved.
            for (color in ColorsForSchemeRepository.allColors) {
                genImageView().apply {
                    setImageDrawable(CircleDrawable(color.colorInt))
                    setOnClickListener {
                        onColorPicked.invoke(color.colorHex)
                        changeDialogColor(view = view, color = color.colorHex)
                    }
                }.let(::addView)
            }
        }
        view.findViewById<FlexboxLayout>(R.id.noteRandomContainer).apply {
            // A fresh set of seven random colors is drawn each time the dialog is built.
            for (color in RandomColorsRepository.getRandomColors(7)) {
                genImageView().apply {
                    setImageDrawable(CircleDrawable(color.colorInt))
                    setOnClickListener {
                        // With a loaded ad the color is delivered once the ad is dismissed
                        interstitialAd?.let {
                            it.fullScreenContentCallback =
                                object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent()
                                        interstitialAd = null
                                        onColorPicked.invoke(color.colorHex)
                                    }
                                }
                            interstitialAd?.show(activity)
                        } ?: onColorPicked.invoke(color.colorHex)
                        // Recoloring happens immediately, even while delivery waits for the ad to
                        // be dismissed.
                        changeDialogColor(view = view, color = color.colorHex)
                    }
                }.let(::addView)
            }
        }
        // This swatch is added after the palette loop, so the gradient wheel entry sits last in
        // the palette container.
        view.findViewById<FlexboxLayout>(R.id.noteColorsContainer).apply {
            genImageView().apply {
                setImageDrawable(SweepGradientDrawable())
                setOnClickListener {
                    ColorWheelDialog(
                        activity = activity,
                        colorScheme = colorScheme,
                        initialColor = initialColor,
                        isAdsDisabled = SharedHelper.isAdsDisabled(activity)
                    ).attachListener(onColorPicked).show()

                    // The wheel dialog reports straight to onColorPicked, so this picker is closed
                    // rather than kept behind it.
                    dialog?.dismiss()
                }
            }.let(::addView)
        }

        view.findViewById<View>(R.id.noteColorsReset).setOnClickListener {
            // Reset sends white and closes the dialog without recoloring it.
            onColorPicked.invoke("#FFFFFF")
            dialog?.dismiss()
        }

        builder.setView(view)
        dialog = builder.create()
        dialog?.show()
    }

    private fun genImageView(): ImageView {
        return ImageView(builder.getContext()).apply {
            layoutParams = FlexboxLayout.LayoutParams(colorImageSize, colorImageSize).apply {
                setMargins(margin, margin, margin, 0)
            }
            setTag(R.id.tagCustomColor, true)
        }
    }

    private fun changeDialogColor(view: View, color: String) {
        // The scheme is applied to both the inflated content and the window's decor view, and then
        // the rounded window background is replaced to match.
        val colorScheme = ColorSchemeRepository.getColorSchemeFrom(color)
        if (view is ViewGroup) view.changeColorRecursively(colorScheme)
        dialog?.window?.decorView?.let { root ->
            if (root is ViewGroup) root.changeColorRecursively(colorScheme)
        }
        dialog?.window?.setBackgroundDrawable(
            RoundedDrawable(colorScheme.backgroundColor)
        )
    }

    init {
        // The ad request starts before the dialog is shown, and its callback may arrive later.
        // Until it does, interstitialAd is null and random taps deliver their color at once.
        AdHelper.getInterstitialAd(activity) { interstitialAd = it }
        showDialog()
    }
}
