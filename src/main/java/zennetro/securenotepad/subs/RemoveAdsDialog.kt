/*
 * Dialog fragment that buys or restores the subscription through the shared
 * AppClass.subscribeHelper. Once its view exists, it looks up the subscription's SkuDetails to
 * show the price and wires three buttons: close, buy and restore. Buy and restore each put a
 * progress bar on their button and disable close until the helper calls back. A Success result
 * from either one invokes onResult. The dialog can't be cancelled, so it leaves only through close
 * or the dismiss calls that follow a purchase result.
 */
package zennetro.securenotepad.subs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.android.billingclient.api.SkuDetails

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.databinding.AdsDialogViewBinding
import zennetro.securenotepad.utils.hideProgressBar
import zennetro.securenotepad.utils.showProgressBar
import zennetro.securenotepad.utils.showToast
import zennetro.securenotepad.utils.Utils

class RemoveAdsDialog : DialogFragment() {
    private var binding: AdsDialogViewBinding? = null
    private var skuDetails: SkuDetails? = null

    var onResult: (()->Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set here, before the dialog window is created, so the dark or light theme
        // applies to it.
        if (Utils.isDarkThemeEnabled(requireContext())) {
            setStyle(STYLE_NO_TITLE, R.style.AdsDialogBlack)
        } else {
            setStyle(STYLE_NO_TITLE, R.style.AdsDialog)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AdsDialogViewBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        // first throws if skuList has no entry with this SKU id, so the helper must have loaded
        // its SKU list before this dialog is shown.
        skuDetails = AppClass.subscribeHelper.skuList.first { it.sku == "pnotepad_enable_sync" }
        b.adsTopText.text = getString(R.string.subscription_title_tmp, skuDetails?.price)
        b.adsRemoveClose.setOnClickListener { dismiss() }
        b.adsRemoveButton.setOnClickListener {
            // Buying needs a connected billing client and found SkuDetails. If either is missing,
            // only an error toast appears and no button is disabled.
            if (AppClass.subscribeHelper.isBillingConnected() && skuDetails != null) {
                b.adsRemoveButton.showProgressBar()
                disableClose(true)
                // The listener is set before beginPurchase starts the flow. Whatever the result,
                // it then hides the progress bar and enables close again.
                AppClass.subscribeHelper.setOnResultListener {
                    when (it) {
                        is Success -> {
                            // context is null once the fragment is detached, and in that case the
                            // toast is simply skipped.
                            context?.let { context ->
                                context.showToast(getString(R.string.no_ads_bought)) }
                            onResult?.invoke()
                            dismiss()
                        }
                        is Pending -> {
                            context?.let { context -> context.showToast(getString(R.string.sub_pending)) }
                            dismiss()
                        }
                        is Failed -> {
                            // Failed keeps the dialog open for another try. Other results, such as
                            // NoConnection, change only the button state.
                            context?.let { context -> context.showToast(getString(R.string.unable_subscribe)) }
                        }
                        else -> {}
                    }
                    b.adsRemoveButton.hideProgressBar()
                    disableClose(false)
                }
                AppClass.subscribeHelper.beginPurchase(requireActivity(), skuDetails!!)
            } else {
                context?.let { context -> context.showToast(getString(R.string.error_billing)) }
            }
        }
        b.adsRestoreButton.setOnClickListener {
            b.adsRestoreButton.showProgressBar()
            disableClose(true)
            // Restore resets the button state before reporting. Success calls onResult but leaves
            // the dialog open, Failed means no purchase was found, and any other result is shown
            // as a billing error.
            AppClass.subscribeHelper.queryForOldPurchases {
                b.adsRestoreButton.hideProgressBar()
                disableClose(false)
                when(it) {
                    is Success -> {
                        context?.let { context -> context.showToast(getString(R.string.no_ads_restored)) }
                        onResult?.invoke()
                    }
                    is Failed -> {
                        context?.let { context -> context.showToast(getString(R.string.ads_nothing_found)) }
                    }
                    else -> {
                        context?.let { context -> context.showToast(getString(R.string.error_billing)) }
                    }
                }
            }
        }
    }

    /**
     * true disables the close button while a billing call runs, and false enables it again.
     * Nothing happens while binding is null.
     */
    fun disableClose(isNeed: Boolean) {
        binding?.adsRemoveClose?.let {
            it.isEnabled = !isNeed
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart, so the flag is set here. It blocks both back press and
        // outside taps.
        dialog?.setCancelable(false)
    }
}
