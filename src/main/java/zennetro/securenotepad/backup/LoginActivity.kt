/*
 * Links a Google account for Drive app-data backups and manages it once linked. The sign-in button
 * either starts an initial backup for an account that is already signed in, or launches Google
 * sign-in; `onActivityResult` then initialises `AppClass.backupManager` and closes the screen. A
 * signed-in account gets a layout with sign-out, backup deletion and an auto-delete toggle.
 * `launchForRewoke` opens the screen with a recovery intent, which `onResume` offers once through
 * a dialog. Both the backup manager and `SharedHelper` preferences are shared with the rest of the
 * app.
 */
package zennetro.securenotepad.backup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.backup.old.BackupActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.databinding.ActivityLoginBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showToast

class LoginActivity : ColoredActivityImpl() {
    companion object {
        /**
         * Sign-in, sign-out and `revokeAccess` all build their client from these options, so each
         * of them uses the same app-data scope and email request.
         */
        fun getGSO() = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            .requestEmail()
            .build()

        const val REWOKE_ACCESS = "REWOKE_ACCESS"
        const val REWOKE_ACCESS_INTENT = "REWOKE_ACCESS_INTENT"

        /**
         * `FLAG_ACTIVITY_NEW_TASK` lets a non-Activity context start this screen. The supplied
         * intent travels as a parcelable extra and is launched later from the dialog in
         * `onResume`.
         */
        fun launchForRewoke(context: Context, rewokeIntent: Intent) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(REWOKE_ACCESS, true)
            intent.putExtra(REWOKE_ACCESS_INTENT, rewokeIntent)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityLoginBinding
    /**
     * These request codes tell `onActivityResult` whether a result came from Google sign-in or
     * from the rewoke intent.
     */
    private val SIGN_IN_REQUEST = 1012
    private val REWOKE_REQUEST = 1014
    /**
     * Keeps the rewoke dialog from reappearing on each `onResume`, for example on returning from
     * the intent it launched.
     */
    private var rewokeShowed = false
    private lateinit var sharedHelper: SharedHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Utils.secureWindow(this)
        sharedHelper = SharedHelper(this)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        binding.loginOldBackup.setOnClickListener {
            startActivity(Intent(this, BackupActivity::class.java))
        }

        // `stopAnyWork` is cleared because backup deletion sets it to true. Without an account,
        // the button stays disabled until `onActivityResult` re-enables it, which prevents a
        // second sign-in launch.
        binding.loginAuthButton.setOnClickListener {
            AppClass.backupManager.stopAnyWork = false
            val account = GoogleSignIn.getLastSignedInAccount(application)

            if (account != null) {
                AppClass.backupManager.makeInitialBackup()
            } else {
                binding.loginAuthButton.isEnabled = false
                startSignInActivity()
            }
        }

        // Only an existing account switches the screen to the signed-in layout with its listeners.
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            showSignOut()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only for screens opened through `launchForRewoke`. Cancel signs the user out, and
        // the positive button launches the stored intent under `REWOKE_REQUEST`.
        if (intent.getBooleanExtra(REWOKE_ACCESS, false) && !rewokeShowed) {
            rewokeShowed = true
            ColoredDialogBuilder(this@LoginActivity, colorScheme)
                .setTitle(R.string.error_sign_in_required)
                .setMessage(getString(R.string.error_sign_in_required_message))
                .setNegativeButton(R.string.dialog_button_cancel) { _, _ ->
                    signOut()
                }
                .setPositiveButton(R.string.provide) { _, _ ->
                    startActivityForResult(
                        intent.getParcelableExtra(REWOKE_ACCESS_INTENT),
                        REWOKE_REQUEST
                    )
                }.create().show()
        }
    }

    /**
     * For a successful sign-in, `getResult` throws `ApiException` when Google reports an error;
     * the failure branch shows a toast. A result with no account also shows a toast, while a valid
     * account initialises backups as a first run and finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log(data.toString())

        if (requestCode == SIGN_IN_REQUEST && resultCode == RESULT_OK) {
            runCatching {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                task.getResult(ApiException::class.java)
            }.onFailure {
                it.printStackTrace()
                showToast(getString(R.string.error_login))
                binding.loginAuthButton.isEnabled = true
            }.onSuccess {
                // A null result ends the handling quietly, without a toast, before the account
                // check.
                if (it == null) return@onSuccess
                if (it.account == null) {
                    showToast(getString(R.string.error_login)); return@onSuccess
                } else {
                    AppClass.backupManager.init(isFirst = true)
                    finish()
                }
            }
        } else if (requestCode == REWOKE_REQUEST && resultCode == RESULT_OK) {
            // A successful rewoke result just closes the screen; the recovery intent has already
            // done its work.
            finish()
        }
        // Re-enables the button for every outcome, including a cancelled sign-in whose result code
        // is not `RESULT_OK`.
        binding.loginAuthButton.isEnabled = true

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Switches back to the not-signed-in view and is also called after sign-out or account
     * removal.
     */
    internal fun showAuthButton() = binding.run {
        loginSignedLayout.hide()

        loginAuthButton.show()
        loginTopText.show()
        loginSyncImage.show()
    }

    private fun showSignOut() = binding.run {
        loginAuthButton.hide()
        loginTopText.hide()
        loginSyncImage.hide()

        loginSignedLayout.show()
        // Uses the last signed-in account's email, so a null account gives a null argument to the
        // format string.
        loginAccountName.text =
            getString(
                R.string.backup_signed_as,
                GoogleSignIn.getLastSignedInAccount(this@LoginActivity)?.email
            )
        loginSignOut.setOnClickListener {
            signOut()
        }

        // The network check comes before the confirmation dialog. After Yes, `stopAnyWork` is set,
        // then the work returned by `disconnectAccount` is observed under this activity's
        // lifecycle. On SUCCEEDED, the backup manager signs out and Google access is revoked; on
        // FAILED or CANCELLED, an error is shown. Other states leave the progress indicator
        // visible.
        loginDeleteBackup.setOnClickListener {
            if (!AppClass.backupManager.isNetworkAccessible()) {
                showToast(getString(R.string.no_internet)); return@setOnClickListener
            }

            getSureDialog(onYes = {
                showDeleteLoading()
                try {
                    AppClass.backupManager.stopAnyWork = true
                    val workInfo = AppClass.backupManager.disconnectAccount()

                    workInfo.observe(this@LoginActivity) { workInfo ->
                        if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                            AppClass.backupManager.signOut()
                            GoogleSignIn.getClient(this@LoginActivity, getGSO()).revokeAccess()
                                .addOnCompleteListener { task ->
                                    if (task.isSuccessful) {
                                        showAuthButton()
                                        hideDeleteLoading()
                                    } else {
                                        showToast(getString(R.string.error_signout))
                                        hideDeleteLoading()
                                    }
                                }
                        } else if (workInfo.state == WorkInfo.State.FAILED ||
                            workInfo.state == WorkInfo.State.CANCELLED
                        ) {
                            showToast(getString(R.string.error_deleteall_job))
                            hideDeleteLoading()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast(getString(R.string.error_deleteall_job))
                    hideDeleteLoading()
                }
            }, onNo = {
                hideDeleteLoading()
            }).show()
        }
        // The toggle starts from the stored preference. Each change is written both to
        // `SharedHelper` and to `BackupHelper.autoDeleteNotes`, locked on the class object so the
        // two values are set together.
        loginAutoDeleteStatus.isChecked = sharedHelper.deleteNotInDriveEnabled()
        loginAutoDeleteStatus.setOnCheckedChangeListener { _, isChecked ->
            synchronized(LoginActivity::class.java) {
                sharedHelper.setDeleteNotInDrive(isChecked)
                BackupHelper.autoDeleteNotes = isChecked
            }
        }
    }


    /**
     * Both account buttons stay disabled while sign-out is pending and are re-enabled only on
     * failure. On success, the layout returns to the sign-in button.
     */
    private fun signOut() {
        setSignOutButtonsEnabled(false)
        GoogleSignIn.getClient(this, getGSO()).signOut().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                AppClass.backupManager.signOut()
                showAuthButton()
            } else {
                showToast(getString(R.string.error_signout))
                setSignOutButtonsEnabled(true)
            }
        }
    }

    private fun setSignOutButtonsEnabled(enabled: Boolean) {
        binding.loginDeleteBackup.isEnabled = enabled
        binding.loginSignOut.isEnabled = enabled
    }

    /**
     * Replaces the account controls with a progress indicator. `onBackPressed` checks that
     * indicator to block leaving mid-deletion.
     */
    internal fun showDeleteLoading() {
        binding.loginDeleteBackup.hide()
        binding.loginSignOut.hide()
        binding.loginAccountName.hide()
        binding.loginDeleteProgress.show()
    }

    internal fun hideDeleteLoading() {
        binding.loginDeleteProgress.hide()
        binding.loginAccountName.show()
        binding.loginDeleteBackup.show()
        binding.loginSignOut.show()
    }

    /**
     * A plain `AlertDialog` rather than the colored builder. Each button runs its callback before
     * dismissing.
     */
    private fun getSureDialog(onYes: () -> Unit, onNo: () -> Unit): AlertDialog {
        return AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_backup_title))
            .setMessage(R.string.delete_are_you_sure)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                onYes.invoke()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                onNo.invoke()
                dialog.dismiss()
            }
            .create()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through `onBackPressed`, so it is also ignored during
        // deletion.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back navigation is suppressed while the delete progress indicator is visible.
        if (binding.loginDeleteProgress.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    /**
     * Builds the client with the application context and the shared options. The result returns to
     * `onActivityResult` under `SIGN_IN_REQUEST`.
     */
    private fun startSignInActivity() {
        applicationContext.let {
            val signInClient = GoogleSignIn.getClient(applicationContext, getGSO())
            startActivityForResult(signInClient.signInIntent, SIGN_IN_REQUEST)
        }
    }
}
