package zennetro.securenotepad.password.note_password

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialog
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.databinding.NotePasswordViewBinding
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.utils.shake
import zennetro.securenotepad.utils.showToast

/**
 * Asks for a password and runs onSuccess when it matches. password is the stored (encrypted) one.
 * The dialog is shown on construction and stays open after a wrong entry.
 */
class ShowNotePasswordInput(
    context: Context,
    colorScheme: ColorSchemeModel,
    private val password: String,
    private val onSuccess: () -> Unit
) {
    private val builder = ColoredDialogBuilder(context, colorScheme)
    private val dialog: ColoredDialog
    private val view = NotePasswordViewBinding.inflate(LayoutInflater.from(builder.getContext()))

    init {
        builder.setTitle(R.string.unlock_note)
            .setView(view.root)
            .setPositiveButton(R.string.done, null)
            .setNegativeButton(R.string.dialog_button_cancel, null)
        dialog = builder.create()
        dialog.show()
        // Set after show(), so a wrong password does not close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { checkPassword() }
        view.notePasswordInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) checkPassword()
            true
        }
    }

    private fun checkPassword() {
        val input = view.notePasswordInput.text.toString()
        if (input.isNotEmpty() && input == EnHelper.decodeString(password)) {
            // Called before dismiss, so a dismiss callback already sees the success.
            onSuccess()
            dialog.dismiss()
        } else {
            view.notePasswordInput.text.clear()
            view.notePasswordInput.shake()
            builder.getContext().showToast(builder.getContext().getString(R.string.pass_wrong))
        }
    }

    fun setOnDismissCallback(onDismiss: () -> Unit): ShowNotePasswordInput {
        dialog.setOnDismissListener { onDismiss() }
        return this
    }

    /**
     * Hides what is behind the dialog completely.
     */
    fun setMaxDim() {
        dialog.window?.setDimAmount(1f)
    }
}
