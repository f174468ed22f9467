package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

/**
 * Stand-in for play-services-auth's GoogleSignInClient (not served here): the sign-in intent is
 * Android's account chooser for Google accounts on this device.
 */
public class GoogleSignInClient {
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        GoogleSignIn.lastOptions = options;
        return AccountManager.newChooseAccountIntent(null, null, new String[]{GoogleSignIn.ACCOUNT_TYPE},
                null, null, null, null);
    }
}
