/*
 * Builds a Drive client from a Google account credential, stores it and the auto-delete flag on
 * the helper, then calls onSuccess; a user-recoverable auth error goes to onAuthExpiredError as an
 * intent instead.
 */
package zennetro.securenotepad.backup

import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive

suspend fun BackupHelper.initDrive(
    account: GoogleAccountCredential?,
    autoDelete: Boolean,
    onSuccess: () -> Unit
) {
    // A null credential returns quietly without building a client or calling onSuccess.
    account ?: return
    try {
        driveService = Drive.Builder(
            AndroidHttp.newCompatibleTransport(),
            GsonFactory(),
            account
        )
            .setApplicationName("Secure Notepad")
            .build()
        autoDeleteNotes = autoDelete
        onSuccess()
    } catch (e1: UserRecoverableAuthIOException) {
        e1.printStackTrace()
        onAuthExpiredError?.invoke(e1.intent)
    }
}
