/*
 * Builds and shows a dialog for picking a color and saves the choice as the main inject color.
 * Constructing ShowColorSchemeDialog creates the colored dialog and then attaches a view from
 * getColorsView. That view shows fixed dark and light swatch rows, adds daily swatches later
 * through a callback, and offers a color wheel. Every swatch, and the wheel, reports through one
 * callback that takes the color and a flag that is true only for daily swatches.
 */
package zennetro.securenotepad.colors.scheme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.flexbox.FlexboxLayout

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.dailycolors.DailyColorModel
import zennetro.securenotepad.colorinjectors.dailycolors.DailyColorsRepository
import zennetro.securenotepad.colorinjectors.model.ColorModel
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.presentation.colorwheel.ColorWheelDialog
import zennetro.securenotepad.colorinjectors.presentation.drawables.CircleDrawable
import zennetro.securenotepad.colorinjectors.repository.InjectPrefs
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorsForSchemeRepository
import zennetro.securenotepad.colorinjectors.px
import zennetro.securenotepad.colorinjectors.log
import zennetro.securenotepad.colorinjectors.setTextColorAndTag
import zennetro.securenotepad.helpers.SharedHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShowColorSchemeDialog(
    private val activity: ColoredActivity,
    private val colorScheme: ColorSchemeModel
) : KoinComponent {

    companion object {
        private val colorImageSize = 38.px
        private val margin = 8.px

        /**
         * The dialog is used only to dismiss it before the wheel opens, so null is accepted. When
         * dailyColors is null, the daily section is never filled and its spinner is never hidden.
         */
        fun getColorsView(
            activity: ColoredActivity,
            dialog: AlertDialog?,
            dailyColors: DailyColorsRepository? = null,
            onColorClicked: (ColorModel, Boolean) -> Unit) : View {
            val view = View.inflate(activity, R.layout.color_scheme_view, null)
            val darkColorsContainer = view.findViewById<FlexboxLayout>(R.id.darkColorsContainer)
            val lightColorsContainer = view.findViewById<FlexboxLayout>(R.id.lightColorsContainer)
            val openColorChooser = view.findViewById<TextView>(R.id.openColorChooser)

            ColorsForSchemeRepository.darkColors.forEach { darkColorsContainer.addView(getColorImageView(activity, it, false, onColorClicked)) }
            ColorsForSchemeRepository.lightColors.forEach { lightColorsContainer.addView(getColorImageView(activity, it, false, onColorClicked)) }

            // The loading spinner is tinted with the activity's status bar color, so it matches
            // the current scheme.
            view?.findViewById<ProgressBar>(R.id.dailyColorsProgress)?.run {
                indeterminateTintList = ColorStateList.valueOf(activity.colorScheme.statusBarColor)
            }

            // Daily colors arrive asynchronously; the progress bar is hidden whether or not they loaded
            dailyColors?.getDailyColors { list: List<DailyColorModel>? ->
                log(list)
                // A null list only hides the spinner. Any non-null list, even an empty one, also
                // makes the daily layout visible.
                list?.run {
                    view?.findViewById<FlexboxLayout>(R.id.dailyColorsContainer)?.run {
                        // Blank hex entries are skipped and the rest get a "#" prefix. If building
                        // one swatch throws, its stack trace is printed and it is skipped, so one
                        // bad entry does not stop the others.
                        filter { it.hex.isNotBlank() }.forEach {
                            try {
                                addView(getColorImageView(context, ColorModel("#${it.hex}"), true, onColorClicked))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    view?.findViewById<ProgressBar>(R.id.dailyColorsProgress)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.dailyColorsLayout)?.visibility = View.VISIBLE
                } ?: run {
                    view?.findViewById<ProgressBar>(R.id.dailyColorsProgress)?.visibility = View.GONE
                }
            }

            openColorChooser.setTextColorAndTag(Color.BLACK)
            openColorChooser.setOnClickListener {
                // The picker is closed before the wheel opens. A color chosen on the wheel is
                // reported with forDaily false, the same as a fixed swatch.
                dialog?.dismiss()

                ColorWheelDialog(activity, activity.colorScheme, null, SharedHelper.isAdsDisabled(activity))
                    .attachListener {
                        onColorClicked(ColorModel(it), false)
                    }
                    .show()
            }

            return view
        }

        fun getColorImageView(context: Context, colorModel: ColorModel, forDaily: Boolean = false, onClickListener: (ColorModel, Boolean) -> Unit) : ImageView {
            return ImageView(context).apply {
                setImageDrawable(CircleDrawable(colorModel.colorInt))
                setOnClickListener { onClickListener.invoke(colorModel, forDaily) }
                layoutParams = FlexboxLayout.LayoutParams(colorImageSize, colorImageSize).apply { setMargins(margin, margin, margin, margin) }
                setTag(R.id.tagCustomColor, true)
            }
        }
    }

    /**
     * Koin injects both repositories lazily, on their first use inside showDialog.
     */
    private val injectPrefs: InjectPrefs by inject()
    private val dailyColors: DailyColorsRepository by inject()

    private var dialog: AlertDialog? = null

    /**
     * Showing starts in the constructor, so creating an instance is enough to put the dialog on
     * screen.
     */
    init {
        showDialog()
    }

    private fun showDialog() {
        // The dialog must exist before getColorsView is called, so the view holds a non-null
        // reference it can dismiss. That is why setView comes after create and before show.
        dialog = ColoredDialogBuilder(activity, colorScheme, true).run {
            setTitle(R.string.dialog_scheme_title)

            create()
        }

        // The daily flag is ignored here, so every choice is saved the same way, as an int color.
        dialog?.setView(ShowColorSchemeDialog.getColorsView(activity, dialog, dailyColors) { colorModel, _ ->
            injectPrefs.saveMainInjectColor(colorModel.colorInt)
        })

        dialog?.show()
    }
}
