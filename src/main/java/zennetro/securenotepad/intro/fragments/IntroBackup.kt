/*
 * Offers an optional Google sign-in for backup during onboarding, or a skip that moves on to the
 * intruder page. Tapping sync first checks network access, then launches the sign-in intent,
 * disables sync and hides skip until onActivityResult runs. A result carrying an account starts
 * the backup manager and advances the flow. Any failure restores both controls so the user can
 * retry or skip. The binding exists only between onCreateView and onDestroyView, which is why
 * result handling reaches it through safe calls.
 */
package zennetro.securenotepad.intro.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.backup.LoginActivity
import zennetro.securenotepad.databinding.IntroBackupBinding
import zennetro.securenotepad.intro.IntroActivity
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showToast

class IntroBackup : IntroBaseFragment() {

    /**
     * onActivityResult matches this request code to tell the sign-in result apart from any other
     * result.
     */
    private val SIGN_IN_REQUEST = 1012
    private var binding: IntroBackupBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = IntroBackupBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding!!.apply {
            ibDontNeed.setOnClickListener {
                // Skip is honoured only while the sync button is visible.
                if (ibSyncButton.visibility == View.VISIBLE) (activity as? IntroActivity)?.openIntruderFragment()
            }
            ibSyncButton.setOnClickListener {
                if (!AppClass.backupManager.isNetworkAccessible()) {
                    it.context.showToast(getString(R.string.no_internet))
                    return@setOnClickListener
                }
                val client = GoogleSignIn.getClient(requireActivity(), LoginActivity.getGSO())
                startActivityForResult(client.signInIntent, SIGN_IN_REQUEST)
                // Disabling sync and hiding skip keeps a second sign-in launch or a skip from
                // starting while the sign-in screen is pending.
                ibSyncButton.isEnabled = false
                ibDontNeed.hide()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SIGN_IN_REQUEST) {
            val account =
                runCatching {
                    GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                }.onFailure { e ->
                    e.printStackTrace()
                    context?.showToast(getString(R.string.error_login))
                    binding?.apply {
                        ibSyncButton.isEnabled = true
                        ibDontNeed.show()
                    }
                }.getOrNull()
            // Stops here when no GoogleSignInAccount was obtained, re-enabling sync so another
            // attempt is possible.
            if (account == null) {
                binding?.ibSyncButton?.isEnabled = true
                return
            }
            // Only a result that carries an Account starts backup with init(true) and moves on.
            // Otherwise an error toast is shown and sync and skip are restored.
            val acc = account.account
            if (acc != null) {
                AppClass.backupManager.init(true)
                (activity as? IntroActivity)?.openIntruderFragment()
            } else {
                context?.showToast(getString(R.string.error_login))
                binding?.apply {
                    ibSyncButton.isEnabled = true
                    ibDontNeed.show()
                }
            }
        } else {
            // Results for other request codes only log the data string and restore the controls.
            log(data?.dataString.toString())
            binding?.apply {
                ibSyncButton.isEnabled = true
                ibDontNeed.show()
            }
        }
    }

}
