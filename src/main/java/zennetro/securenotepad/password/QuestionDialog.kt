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
    private val bottomDialog: ColoredDialogBuilder
    private val sharedHelper: SharedHelper
    private var savedAnswer: String? = null

    init {
        sharedHelper = SharedHelper(context)
        SharedHelper(context).getRestorationAnswer {
            log(if (it == null) "Nothing saved" else "Restoration answer loaded")
            savedAnswer = it
        }

        bottomDialog = ColoredDialogBuilder(context, context.colorScheme)
        val bottomView = RemindPassDialogBinding.inflate(LayoutInflater.from(bottomDialog.getContext()))
        bottomDialog.setView(bottomView.root)
        if (Utils.isDarkThemeEnabled(bottomDialog.getContext())) {
            bottomView.remindAnswerInput.setHintTextColor(Color.GRAY)
            bottomView.remindAnswerInput.setTextColor(Color.WHITE)
        }
        bottomView.remindAnswerInput.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) bottomView.remindSendButton.performClick()
            true
        }
        bottomView.remindQuestion.setText(sharedHelper.restorationQuestion)

        // Compares the entered answer case-insensitively and reveals the stored password on match
        bottomView.remindSendButton.setOnClickListener {
            if (savedAnswer.isNullOrBlank()) {
                bottomDialog.getContext().showToast(
                    bottomDialog.getContext().getString(R.string.remind_error_not_saved)
                )
                return@setOnClickListener
            }
            val textAnswer = bottomView.remindAnswerInput.text.toString().trim().lowercase(Locale.ROOT)
            val sharedAnswer = savedAnswer?.lowercase(Locale.ROOT)?.trim()
            if (textAnswer != sharedAnswer) {
                bottomDialog.getContext().showToast(
                    bottomDialog.getContext().getString(R.string.remind_error_not_math)
                )
                return@setOnClickListener
            }
            bottomView.root.hideKeyboard()
            TransitionManager.beginDelayedTransition(
                bottomView.root,
                ChangeBounds()
            )
            bottomView.remindInputContainer.hide()
            bottomView.remindSuccessContainer.show()
            val encoded = sharedHelper.password
            bottomView.remindSuccessPassword.setText(EnHelper.decodeString(encoded.orEmpty()))
        }
    }

    private fun View.hideKeyboard() {
        val imm = this@QuestionDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun show() {
        bottomDialog.create().show()
    }

}
