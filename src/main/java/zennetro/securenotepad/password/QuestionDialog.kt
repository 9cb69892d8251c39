/*
 * Shows a dialog with the saved restoration question. When the typed answer matches the stored
 * one, the input area is swapped for a success area, which shows the stored password after
 * decoding it with EnHelper. The constructor loads the answer through SharedHelper, inflates the
 * layout into a ColoredDialogBuilder and wires the listeners. show() then creates and displays the
 * dialog. The send button's click listener is where the check and the reveal happen, and the
 * keyboard's Done action routes to it.
 */
package zennetro.securenotepad.password

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.view.View
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.databinding.RemindPassDialogBinding
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showToast
import zennetro.securenotepad.utils.Utils
import java.util.Locale

class QuestionDialog(private val context: ColoredActivity) {
    private val dialogBuilder: ColoredDialogBuilder
    private val sharedHelper: SharedHelper
    /**
     * Stays null until the getRestorationAnswer callback assigns it. While it is null or blank,
     * the send button only shows the not-saved toast.
     */
    private var savedAnswer: String? = null

    init {
        sharedHelper = SharedHelper(context)
        SharedHelper(context).getRestorationAnswer {
            log(if (it == null) "Nothing saved" else "Restoration answer loaded")
            savedAnswer = it
        }

        dialogBuilder = ColoredDialogBuilder(context, context.colorScheme)
        val dialogView = RemindPassDialogBinding.inflate(LayoutInflater.from(dialogBuilder.getContext()))
        dialogBuilder.setView(dialogView.root)
        if (Utils.isDarkThemeEnabled(dialogBuilder.getContext())) {
            dialogView.remindAnswerInput.setHintTextColor(Color.GRAY)
            dialogView.remindAnswerInput.setTextColor(Color.WHITE)
        }
        // Done on the keyboard performs a click on the send button, so it runs the same check. The
        // listener returns true for every action, so it consumes all of them.
        dialogView.remindAnswerInput.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) dialogView.remindSendButton.performClick()
            true
        }
        dialogView.remindQuestion.setText(sharedHelper.restorationQuestion)

        // Compares the entered answer case-insensitively and reveals the stored password on match
        dialogView.remindSendButton.setOnClickListener {
            if (savedAnswer.isNullOrBlank()) {
                dialogBuilder.getContext().showToast(
                    dialogBuilder.getContext().getString(R.string.remind_error_not_saved)
                )
                return@setOnClickListener
            }
            // Both sides are trimmed and lowercased with Locale.ROOT. A typed " Paris " therefore
            // matches a saved "paris", whatever the device locale is.
            val textAnswer = dialogView.remindAnswerInput.text.toString().trim().lowercase(Locale.ROOT)
            val sharedAnswer = savedAnswer?.lowercase(Locale.ROOT)?.trim()
            if (textAnswer != sharedAnswer) {
                dialogBuilder.getContext().showToast(
                    dialogBuilder.getContext().getString(R.string.remind_error_not_math)
                )
                return@setOnClickListener
            }
            dialogView.root.hideKeyboard()
            // The delayed transition must start before the visibility changes, so that
            // ChangeBounds animates the dialog resizing from the input area to the success area.
            TransitionManager.beginDelayedTransition(
                dialogView.root,
                ChangeBounds()
            )
            dialogView.remindInputContainer.hide()
            dialogView.remindSuccessContainer.show()
            val encoded = sharedHelper.password
            dialogView.remindSuccessPassword.setText(EnHelper.decodeString(encoded.orEmpty()))
        }
    }

    private fun View.hideKeyboard() {
        // The safe cast leaves imm null if the service is not an InputMethodManager, and then no
        // keyboard is hidden.
        val imm = this@QuestionDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun show() {
        dialogBuilder.create().show()
    }

}
