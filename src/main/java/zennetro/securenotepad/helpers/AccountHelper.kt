/*
 * Looks up the last signed-in Google account once, at construction, and returns its display name,
 * or null when there is none.
 */
package zennetro.securenotepad.helpers

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class AccountHelper(context: Context) {
    private var account: GoogleSignInAccount? = null

    init {
        account = GoogleSignIn.getLastSignedInAccount(context)
    }

    fun getAccountName(): String? {
        return account?.displayName
    }
}
