/*
 * Intro step that collects a password, its confirmation, a hint, and a secret question and answer.
 * It checks that all fields are filled and that the two passwords match. The password is then
 * saved encrypted, the other values are saved as they are, and the flow moves to the backup step.
 * A separate button skips all of this and only sets the disable-lock-screen flag. The view binding
 * is held only between onCreateView and onDestroyView.
 */
package zennetro.securenotepad.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.IntroPasswordBinding
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.intro.IntroActivity
import zennetro.securenotepad.utils.showToast

class IntroPassword : IntroBaseFragment() {
    /**
     * Non-null only while the view exists, and cleared in onDestroyView so no destroyed views are
     * kept.
     */
    var binding: IntroPasswordBinding? = null
    private lateinit var sharedHelper: SharedHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedHelper = SharedHelper(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IntroPasswordBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null assertion holds because onCreateView assigned the binding before this
        // callback runs.
        val binding = this.binding!!

        binding.ipDontNeed.setOnClickListener {
            // Skipping stores no password and only records that the lock screen is disabled.
            sharedHelper.setDisableLockScreenStatus(true)
            (activity as? IntroActivity)?.openBackupFragment()
        }

        // The Done key on the last field runs the same path as the Done button. Returning true
        // consumes every editor action, not only Done.
        binding.secretAnswer.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleDoneClick()
            }
            true
        }

        binding.ipDone.setOnClickListener {
            handleDoneClick()
        }
    }
    
    private fun handleDoneClick() {
        // Reads go through ?., so a null binding gives null strings, which the blank check then
        // rejects.
        val binding = this.binding
        val pass = binding?.ipPassword?.text?.toString()
        val pass2 = binding?.ipPassword2?.text?.toString()
        val hint = binding?.ipHint?.text?.toString()
        val question = binding?.secretQuestion?.text?.toString()
        // Only the answer is trimmed, and the other values are kept exactly as typed.
        val answer = binding?.secretAnswer?.text?.toString()?.trim()

        if (pass.isNullOrBlank() || pass2.isNullOrBlank() || hint.isNullOrBlank() || answer.isNullOrBlank() || question.isNullOrBlank()) {
            context?.showToast(getString(R.string.fill_all_fields))
            return
        } else if (pass != pass2) {
            context?.showToast(getString(R.string.pss_not_match))
            return
        }

        // Reached only after both checks pass. Only the password goes through encryption.
        sharedHelper.setNewPassword(EnHelper.getEncryption().encryptOrNull(pass))
        sharedHelper.saveHint(hint)
        sharedHelper.saveRestorationAnswer(answer)
        sharedHelper.saveRestorationQuestion(question)
        (activity as? IntroActivity)?.openBackupFragment()
    }
}
