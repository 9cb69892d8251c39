/*
 * Creating this object is the whole action: the init block shows a non-cancelable purchase dialog
 * when billing is connected, and otherwise only a toast. The dialog offers buying the first
 * product in subscribeHelper.skuList, restoring old purchases, or closing. While a request is in
 * flight, all three buttons are disabled and re-enabled when the result arrives. On success, the
 * ads-removed flag is stored through SharedHelper, onPurchased is called and the dialog closes.
 */
package zennetro.securenotepad.main

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialog
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.repository.colors.SchemeColors
import zennetro.securenotepad.databinding.AdsDialogViewBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.subs.Failed
import zennetro.securenotepad.subs.Pending
import zennetro.securenotepad.subs.Success
import zennetro.securenotepad.utils.getPx
import zennetro.securenotepad.utils.invisible
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showToast

class ShowRemoveAdsDialog(private val activity: ColoredActivity, private val onPurchased: (() -> Unit)? = null) {
    /**
     * The builder is created once and shared: showDialog uses it to create the dialog, and
     * generateView uses its context to inflate the layout.
     */
    private val builder = ColoredDialogBuilder(activity, activity.colorScheme)
    private var dialog: ColoredDialog? = null

    init {
        if (AppClass.subscribeHelper.isBillingConnected()) {
            showDialog()
        } else {
            activity.showToast(activity.getString(R.string.error_billing))
        }
    }

    private fun showDialog() {
        builder.setView(generateView())
        // Because of this setting, only the close button can dismiss the dialog, and that button
        // is disabled during requests.
        builder.setCancelable(false)
        dialog = builder.create()
        dialog?.show()
        dialog?.window?.apply {
            val background = GradientDrawable()
            background.cornerRadius = 16.getPx().toFloat()
            background.setStroke(3.getPx(), Color.BLACK)
            // The colors array assigned next switches the drawable back to a gradient, so this
            // solid color is replaced.
            background.setColor(activity.colorScheme.statusBarColor)
            // The list starts with the last entry and then repeats the whole array, so the sweep
            // begins and ends on the same color. For example, [a, b, c] becomes [c, a, b, c],
            // which hides the seam where the sweep closes.
            background.colors = intArrayOf(
                Color.parseColor(SchemeColors.lightColorsArray.last()),
                *SchemeColors.lightColorsArray.map { Color.parseColor(it) }.toIntArray()
            )

            background.gradientType = GradientDrawable.SWEEP_GRADIENT
            this.setBackgroundDrawable(background)
        }
    }

    private fun generateView(): View {
        val view = View.inflate(builder.getContext(), R.layout.ads_dialog_view, null)
        val viewHolder = AdsDialogViewBinding.bind(view)

        viewHolder.adsRemoveBigImage.setColorFilter(activity.colorScheme.statusBarColor)


        // Only the first product is offered. If the list is empty, the title keeps its layout text
        // and the buy button does nothing.
        val product = AppClass.subscribeHelper.skuList.firstOrNull()

        if (product != null) {
            viewHolder.adsTopText.text = activity.getString(R.string.remove_ads_title_tmp, product.price)
        }

        viewHolder.adsRemoveButton.let {
            it.background.colorFilter = PorterDuffColorFilter(
                activity.colorScheme.statusBarColor, PorterDuff.Mode.MULTIPLY
            )

            it.setOnClickListener { _ ->
                if (product != null) {
                    // No progress bar is shown for a purchase; only the restore flow passes true.
                    disableButtons(viewHolder)
                    // The listener is registered before beginPurchase, so it is in place when the
                    // result comes back.
                    AppClass.subscribeHelper.setOnResultListener { result ->
                        enableButtons(viewHolder)
                        // Pending closes the dialog without storing the flag, Failed leaves it
                        // open so the user can retry, and any other result type shows the billing
                        // error.
                        when (result) {
                            is Success -> {
                                SharedHelper(activity).setRemoveAdsStatus(true)
                                activity.showToast(activity.getString(R.string.no_ads_bought))
                                onPurchased?.invoke()
                                dialog?.dismiss()
                            }
                            is Pending -> {
                                activity.showToast(activity.getString(R.string.sub_pending))
                                dialog?.dismiss()
                            }
                            is Failed -> {
                                activity.showToast(activity.getString(R.string.unable_subscribe))
                            }
                            else -> activity.showToast(activity.getString(R.string.error_billing))
                        }
                    }
                    AppClass.subscribeHelper.beginPurchase(activity, product)
                }
            }
        }

        viewHolder.adsRestoreButton.let {
            it.background.colorFilter = PorterDuffColorFilter(
                activity.colorScheme.statusBarColor, PorterDuff.Mode.MULTIPLY
            )

            it.setOnClickListener { _ ->
                disableButtons(viewHolder, true)
                // Any result other than Success, including Pending or Failed, is reported as
                // nothing found.
                AppClass.subscribeHelper.queryForOldPurchases { result ->
                    enableButtons(viewHolder, true)
                    if (result is Success) {
                        SharedHelper(activity).setRemoveAdsStatus(true)
                        activity.showToast(activity.getString(R.string.no_ads_restored))
                        onPurchased?.invoke()
                        dialog?.dismiss()
                    } else {
                        activity.showToast(activity.getString(R.string.ads_nothing_found))
                    }
                }
            }
        }

        viewHolder.adsRemoveClose.setOnClickListener {
            dialog?.dismiss()
        }
        return view
    }

    private fun disableButtons(view: AdsDialogViewBinding, showProgress: Boolean = false) {
        // Close is disabled as well, so the non-cancelable dialog cannot be dismissed while a
        // request is pending.
        view.adsRemoveClose.isEnabled = false
        view.adsRemoveButton.isEnabled = false
        view.adsRestoreButton.isEnabled = false
        if (showProgress) view.adsRemoveProgressBar.show()
    }

    private fun enableButtons(view: AdsDialogViewBinding, hideProgress: Boolean = false) {
        view.adsRemoveClose.isEnabled = true
        view.adsRemoveButton.isEnabled = true
        view.adsRestoreButton.isEnabled = true
        // The progress bar is hidden only when requested, which mirrors the showProgress flag in
        // disableButtons.
        if (hideProgress) view.adsRemoveProgressBar.invisible()
    }
}
