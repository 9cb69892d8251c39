/*
 * Signs the user in with a Google account, exchanges the ID token for a Firebase credential, and
 * then syncs the local database before reporting success. Tapping the sign-in button shows a
 * spinner and starts the Google sign-in intent through the fragment tagged AUTH_FRAGMENT_TAG. The
 * result therefore reaches onActivityResult here only when this dialog is that fragment. From
 * there, firebaseAuthWithGoogle signs in through SyncHelper and runs syncCurrentData. Sign-in
 * failures restore the button and show a toast, while a failed sync shows a toast and closes the
 * dialog.
 */
package zennetro.securenotepad.utils

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import zennetro.securenotepad.R
import zennetro.securenotepad.room.AppDatabase

class AuthorizationDialog : DialogFragment() {

    /**
     * Request code that onActivityResult matches to pick out the sign-in result from any other
     * result delivered to this fragment.
     */
    private val SIGN_IN_REQUEST = 501
    /**
     * Set through attachResultListener. It is only ever invoked with true, after a successful
     * sync, so callers hear nothing on failure or dismissal.
     */
    private var onAuthResult: ((Boolean) -> Unit)? = null

    fun attachResultListener(onAuthResult: (Boolean) -> Unit) {
        this.onAuthResult = onAuthResult
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auth_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<SignInButton>(R.id.authButton).setOnClickListener {
            showLoading()

            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.auth_key))
                    .build()

            val googleSignInClient = GoogleSignIn.getClient(requireContext(), gso)

            // The sign-in result is delivered to the fragment tagged AUTH_FRAGMENT_TAG
            activity?.apply {
                // If no fragment carries that tag, the intent is never launched, and the spinner
                // stays visible with the dialog uncancelable, because showLoading has already run.
                supportFragmentManager.findFragmentByTag("AUTH_FRAGMENT_TAG")?.run {
                    startActivityForResult(googleSignInClient.signInIntent, SIGN_IN_REQUEST)
                }
            }
        }

        view.findViewById<Button>(R.id.authClose).setOnClickListener { dismiss() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == SIGN_IN_REQUEST) {
            // getResult turns a failed task into an ApiException, so cancelled or failed sign-ins
            // go to the catch branch, and the !! relies on a successful task always holding an
            // account.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {

                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {

                // Google Sign In failed, update UI appropriately
                hideLoading()
                e.printStackTrace()
                showToast(getString(R.string.error_login))
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        // Only the ID token is supplied. The access token is null, which GoogleAuthProvider
        // accepts as long as an ID token is present.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        // The listener is bound to the activity, so it is removed when the activity stops, and no
        // callback runs on a stopped screen.
        SyncHelper.getAuthInstance().signInWithCredential(credential)
                .addOnCompleteListener(requireActivity()) { task ->
                    if (task.isSuccessful) { // Sign in success

                        // Sync the current data
                        SyncHelper.syncCurrentData(AppDatabase.getDatabase(requireContext())) {
                            // Comparing with true treats a null sync result the same as a failure.
                            if (it == true) {
                                onAuthResult?.invoke(true)
                                dismiss()
                            } else {
                                // The dialog closes without calling the result listener, so the
                                // caller is not told that sign-in happened.
                                Toast.makeText(requireContext(), getString(R.string.sync_error), Toast.LENGTH_SHORT).show()
                                dismiss()
                            }
                        }

                    } else { // If sign in fails, display a message to the user.
                        hideLoading()
                        showToast(task.exception?.localizedMessage ?: getString(R.string.error_login))
                    }
                }
    }

    private fun showLoading() {
        view?.findViewById<SignInButton>(R.id.authButton)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.authLoading)?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the close button's space, so the layout does not shift
        // while loading.
        view?.findViewById<Button>(R.id.authClose)?.visibility = View.INVISIBLE
        // Blocks both back-press and outside-touch cancellation while a request is in flight.
        // hideLoading turns cancelling back on.
        dialog!!.setCancelable(false)
    }

    private fun hideLoading() {
        view?.findViewById<SignInButton>(R.id.authButton)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.authLoading)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.authClose)?.visibility = View.VISIBLE
        dialog!!.setCancelable(true)
    }

    private fun showToast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT)
                .show()
    }

    override fun onStart() {
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The dialog window exists by onStart, so its size can be set here. The width is 90% of
        // the screen, for example 1080 px becomes 972 px, and the height wraps the content.
        dialog!!.window?.setLayout(
                (resources.displayMetrics.widthPixels * 0.9).toInt(),
                height)

        super.onStart()
    }
}
