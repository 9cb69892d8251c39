// Stand-in for play-services-auth's GoogleSignInClient: the real one signs in, signs out and revokes
// through Google Play services, which this machine lacks. The sign-in intent is the library's own
// (it opens SignInHubActivity, whose stand-in signs in a local account); signOut and revokeAccess
// forget the saved account, which the real client also does before asking Play services.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this((Context) activity, options);
    }

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Intent getSignInIntent() {
        // zbm.zbc is the library's getSignInIntent(context, options).
        return zbm.zbc(context, options);
    }

    public Task<Void> signOut() {
        // zbn is the library's store of the signed-in account; zbd() clears it.
        zbn.zbc(context).zbd();
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return signOut();
    }
}
