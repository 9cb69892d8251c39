// Stand-in for play-services-auth's SignInHubActivity, Google's account chooser and consent screen,
// which needs Google Play services. It signs in one local account at once: the system property
// "signin.account", else "local.user@localhost". The Drive stand-in (stubs/standin/DriveServer)
// accepts this account's token, "local:<account>". The account is saved and returned as the real
// screen does, so GoogleSignIn.getSignedInAccountFromIntent and getLastSignedInAccount work as served.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

public class SignInHubActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle config = getIntent().getBundleExtra("config");
        config.setClassLoader(getClassLoader());
        GoogleSignInOptions options = ((SignInConfiguration) config.getParcelable("config")).zba();
        String email = System.getProperty("signin.account", "local.user@localhost");
        GoogleSignInAccount account = GoogleSignInAccount.zaa(email, null, email, email, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, email, new HashSet<>(options.getScopes()));
        zbn.zbc(this).zbe(options, account);
        setResult(RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        finish();
    }
}
