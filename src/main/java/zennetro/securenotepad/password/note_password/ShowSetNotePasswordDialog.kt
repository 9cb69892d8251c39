/*
 * Lets the user set a note password by typing it twice, but only when SharedHelper reports that
 * ads are disabled. Otherwise the premium-locked dialog appears instead, and no input dialog is
 * shown. generateView wires the cancel, done and keyboard Done actions. Both completion paths go
 * through checkPassword, which validates the pair before handing the password to onPasswordSet.
 */
package zennetro.securenotepad.password.note_password

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialog
import zennetro.securenotepad.databinding.InputNotePasswordViewBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.utils.ShowPremiumLockedDialog
import zennetro.securenotepad.utils.showToast

class ShowSetNotePasswordDialog(
    activity: ColoredActivity,
    colorScheme: ColorSchemeModel,
    private val onPasswordSet: (String) -> Unit
) {
    private val dialog = ColoredDialog(activity, colorScheme)
    val context: Context

    init {
        // generateView inflates with this dialog context, so it has to be assigned before the view
        // is built.
        context = dialog.context
        if (!SharedHelper.isAdsDisabled(activity)) {
            ShowPremiumLockedDialog(activity)
        } else {
            dialog.setView(generateView().root)
            dialog.show()
        }
    }

    private fun generateView(): InputNotePasswordViewBinding {
        val view = InputNotePasswordViewBinding.inflate(LayoutInflater.from(context))
        view.notePasswordDialogCancel.setOnClickListener {
            dialog.dismiss()
        }
        view.notePasswordDialogDone.setOnClickListener {
            checkPassword(view)
        }
        view.notePasswordDialogInput2.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) checkPassword(view)
            return@setOnEditorActionListener true
        }
        return view
    }

    /**
     * Blank fields are rejected before the two values are compared. The values are not trimmed, so
     * "abc" and "abc " count as a mismatch.
     */
    private fun checkPassword(view: InputNotePasswordViewBinding) {
        val firstPass = view.notePasswordDialogInput1.text.toString()
        val secondPass = view.notePasswordDialogInput2.text.toString()
        if (firstPass.isBlank() || secondPass.isBlank()) {
            context.showToast(context.getString(R.string.fill_all_fields))
            return
        }
        if (firstPass != secondPass) {
            context.showToast(context.getString(R.string.pss_not_match))
            return
        }
        // The password is passed on before the dialog closes. When any check fails, the dialog
        // stays open with a toast.
        onPasswordSet(firstPass)
        dialog.dismiss()
    }
}
