/*
 * Shows a sign-in dialog that connects the app to a Google account for backups, or, when an
 * account is already signed in, offers sign-out and backup deletion instead. Tapping the login
 * button either calls the backup manager right away for an existing account or launches the Google
 * sign-in activity, whose result comes back through onActivityResult. Loading state and
 * cancelability are switched together, so the dialog can't be closed while sign-in is pending. The
 * view binding is shared by every handler and read through safe calls after the view is created.
 */
package zennetro.securenotepad.modules

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.databinding.AuthDialogBinding
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.show

class AuthorizationDialog : DialogFragment() {

    /**
     * Request code that onActivityResult matches to recognise the sign-in result among other
     * activity results.
     */
    private val SIGN_IN_REQUEST = 502

    private var binding: AuthDialogBinding? = null

    /**
     * Starts non-cancelable; only hideLoading makes it cancelable again.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        return dialog
    }

    private var onAuthResult: ((Boolean) -> Unit)? = null

    fun attachResultListener(onAuthResult: (Boolean) -> Unit) {
        this.onAuthResult = onAuthResult
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AuthDialogBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding was set in onCreateView just before this call, so the non-null assertion
        // holds here.
        binding!!.authClose.setOnClickListener {
            dismiss()
        }

        // The login button is wired in both layouts, so it still works after a sign-out.
        val isSigned = GoogleSignIn.getLastSignedInAccount(view.context) != null
        if (isSigned) {
            showSignOut()
        }
        binding?.loginAuthButton?.setOnClickListener {
            // Checked again at tap time because a sign-out may have happened after the view was
            // built.
            val accountSigned =
                GoogleSignIn.getLastSignedInAccount(requireContext().applicationContext) != null
            if (accountSigned) {
                AppClass.backupManager.makeInitialBackup()
                return@setOnClickListener
            }
            showLoading()
            val client = GoogleSignIn.getClient(requireContext().applicationContext, getGSO())
            startActivityForResult(client.signInIntent, SIGN_IN_REQUEST)
        }
    }

    /**
     * getResult throws ApiException on a failed sign-in, and runCatching turns that into a
     * failure: the failure case shows an error and restores the login button. A success without an
     * account is treated the same way, and only a real account initialises the backup manager and
     * closes the dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SIGN_IN_REQUEST) {
            val task = runCatching {
                GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException::class.java)
            }
            task.exceptionOrNull()?.let {
                it.printStackTrace()
                showToast(getString(R.string.error_login))
                hideLoading()
            }
            task.getOrNull()?.let {
                if (it.account == null) {
                    showToast(getString(R.string.error_login))
                    hideLoading()
                    return
                }
                AppClass.backupManager.init(true)
                dismiss()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Hides the button and the close control while the sign-in activity is open, so the dialog
     * can't be dismissed mid-flow.
     */
    private fun showLoading() {
        binding?.apply {
            loginAuthButton.visibility = View.GONE
            loginLoading.visibility = View.VISIBLE
            authClose.visibility = View.INVISIBLE
        }
        dialog?.setCancelable(false)
    }

    private fun hideLoading() {
        binding?.apply {
            loginAuthButton.visibility = View.VISIBLE
            loginLoading.visibility = View.GONE
            authClose.visibility = View.VISIBLE
        }
        dialog?.setCancelable(true)
    }

    private fun showToast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    override fun onStart() {
        // Width is 90% of the screen, for example 972 px on a 1080 px wide display; height follows
        // the content.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        super.onStart()
    }

    /**
     * Asks for the Drive appdata scope, which limits access to the app's hidden Drive folder, plus
     * the email address.
     */
    private fun getGSO() = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
        .requestEmail()
        .build()

    /**
     * Swaps the login button for the signed-in layout and wires its buttons; apply returns the
     * binding or null.
     */
    private fun showSignOut() = binding?.apply {
        loginAuthButton.hide()
        loginSignedLayout.show()

        loginSignOut.setOnClickListener {
            // Both buttons stay disabled until sign-out finishes, so repeated taps can't start a
            // second request; on failure they are re-enabled.
            setSignOutButtonsEnabled(false)
            GoogleSignIn.getClient(it.context, getGSO()).signOut().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    binding?.loginSignedLayout?.hide()
                    binding?.loginAuthButton?.show()
                    AppClass.backupManager.signOut()
                } else {
                    showToast(getString(R.string.error_signout))
                    setSignOutButtonsEnabled(true)
                }
            }
        }

        // Buttons are disabled while the confirmation is open, and the dismiss listener re-enables
        // them whichever button closes it.
        loginDeleteBackup.setOnClickListener {
            getSureDialog(it.context) {
            }.apply { setOnDismissListener { setSignOutButtonsEnabled(true) } }.show()
            setSignOutButtonsEnabled(false)
        }
    }

    private fun setSignOutButtonsEnabled(enabled: Boolean) = binding?.apply {
        loginDeleteBackup.isEnabled = enabled
        loginSignOut.isEnabled = enabled
    }

    /**
     * Both buttons dismiss the dialog after their action, so any dismiss listener attached by the
     * caller runs in either case.
     */
    private fun getSureDialog(context: Context, onYes: () -> Unit) =
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.delete_backup_title))
            .setMessage(R.string.delete_are_you_sure)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                onYes()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
}
