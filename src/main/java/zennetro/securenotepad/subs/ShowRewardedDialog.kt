/*
 * Builds and shows a styled two-button alert as soon as an instance is constructed, offering a
 * one-day unlock in return for watching an ad. Watch runs onWatch and Close runs onClose.
 * Dismissing the alert any other way, such as with back press, runs neither.
 */
package zennetro.securenotepad.subs

import android.content.Context

import androidx.appcompat.app.AlertDialog

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.StylingHelper

class ShowRewardedDialog(context: Context, onWatch: ()->Unit, onClose: ()-> Unit) {
    init {
        AlertDialog.Builder(context, StylingHelper.getAlertDialogStyle(context)).run {
            setTitle("Watch & Open")
            setMessage("You can open all functions for 1 day by watching an ad. Are you want to try it?")
            setPositiveButton(R.string.watch) { _, _ ->
                onWatch()
            }
            setNegativeButton(R.string.close) { _, _ ->
                onClose()
            }
            create().show()
        }
    }
}
