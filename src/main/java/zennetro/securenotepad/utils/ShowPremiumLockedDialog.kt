package zennetro.securenotepad.utils

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.main.ShowRemoveAdsDialog

/**
 * Shown on construction: tells that the feature is premium and offers the purchase.
 */
class ShowPremiumLockedDialog(activity: ColoredActivity) {
    init {
        ColoredDialogBuilder(activity, activity.colorScheme).apply {
            setTitle(R.string.premium_title)
            setMessage(R.string.premium_message)
            setPositiveButton(R.string.premium_buy) { _, _ -> ShowRemoveAdsDialog(activity) }
            setNegativeButton(R.string.dialog_button_cancel, null)
        }.create().show()
    }
}
