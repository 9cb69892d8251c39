/*
 * Shows a colour-schemed dialog of six fill patterns and passes the picked drawable id, or 0 for
 * clear, to the callback given to show. The pattern view and its click handlers are built once at
 * construction. Show then attaches that view, sets the buttons, stores the callback and creates
 * the AlertDialog that the handlers dismiss. Patterns 3 to 6 are gated: while ads are not
 * disabled, clicking one opens the remove-ads dialog instead of picking, and on API 23 and above
 * they also carry a premium badge.
 */
package zennetro.securenotepad.notes.draw

import android.os.Build
import android.view.View
import androidx.appcompat.app.AlertDialog
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.databinding.DrawPatternsViewBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.ShowRemoveAdsDialog
import zennetro.securenotepad.utils.getDrawableCompat

class PatternPickDialog(activity: ColoredActivity, colorScheme: ColorSchemeModel) {

    /**
     * Set by show and null before it, so a click that comes first picks nothing.
     */
    private var onPatternPicked: ((patternRes: Int) -> Unit)? = null

    /**
     * Created by show and dismissed by each pattern click.
     */
    private var alertDialog: AlertDialog? = null

    private val builder = ColoredDialogBuilder(activity, colorScheme)

    /**
     * Inflated once per dialog object. The click handlers read onPatternPicked and alertDialog
     * when clicked, so they work once show has set both.
     */
    private val view = View.inflate(builder.getContext(), R.layout.draw_patterns_view, null).apply {

        val binding = DrawPatternsViewBinding.bind(this)

        binding.drawPattern1.setOnClickListener {
            onPatternPicked?.invoke(R.drawable.draw_pattern_1_filled)
            alertDialog?.dismiss()
        }
        binding.drawPattern2.setOnClickListener {
            onPatternPicked?.invoke(R.drawable.draw_pattern_2_filled)
            alertDialog?.dismiss()
        }
        binding.drawPattern3.setOnClickListener {
            // The check runs at click time, so a pattern unlocks as soon as ads are disabled.
            // While it is locked, the dialog closes and the pick callback is not called.
            if (!SharedHelper.isAdsDisabled(context)) {
                ShowRemoveAdsDialog(activity)
                alertDialog?.dismiss()
                return@setOnClickListener
            }

            onPatternPicked?.invoke(R.drawable.draw_pattern_3_filled)
            alertDialog?.dismiss()
        }
        binding.drawPattern4.setOnClickListener {
            if (!SharedHelper.isAdsDisabled(context)) {
                ShowRemoveAdsDialog(activity)
                alertDialog?.dismiss()
                return@setOnClickListener
            }

            onPatternPicked?.invoke(R.drawable.draw_pattern_4_filled)
            alertDialog?.dismiss()
        }
        binding.drawPattern5.setOnClickListener {
            if (!SharedHelper.isAdsDisabled(context)) {
                ShowRemoveAdsDialog(activity)
                alertDialog?.dismiss()
                return@setOnClickListener
            }

            onPatternPicked?.invoke(R.drawable.draw_pattern_5_filled)
            alertDialog?.dismiss()
        }
        binding.drawPattern6.setOnClickListener {
            if (!SharedHelper.isAdsDisabled(context)) {
                ShowRemoveAdsDialog(activity)
                alertDialog?.dismiss()
                return@setOnClickListener
            }

            onPatternPicked?.invoke(R.drawable.draw_pattern_6_filled)
            alertDialog?.dismiss()
        }

        checkPayableContent(binding)
    }

    fun show(callback: (patternRes: Int) -> Unit) {
        builder.setView(view)
        builder.setPositiveButton(R.string.dialog_button_cancel, null)
        // Clear reports 0, the same value PatternHelper uses for no pattern.
        builder.setNeutralButton(R.string.clear) { _, _ ->
            onPatternPicked?.invoke(0)
        }

        // Stored on each call, replacing any earlier callback.
        onPatternPicked = callback
        alertDialog = builder.create()
        alertDialog?.show()
    }

    // Overlays a premium badge on patterns 3-6 while ads are not disabled
    private fun checkPayableContent(view: DrawPatternsViewBinding) {
        // View.foreground needs API 23 (M), so older devices show no badge while the click gate
        // still applies.
        if (!SharedHelper.isAdsDisabled(view.root.context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // One drawable instance is shared by all four pattern views.
            val getPremium =
                view.root.context.getDrawableCompat(
                    R.drawable.ic_premium
                )

            view.drawPattern3.foreground = getPremium
            view.drawPattern4.foreground = getPremium
            view.drawPattern5.foreground = getPremium
            view.drawPattern6.foreground = getPremium
        }
    }

}
