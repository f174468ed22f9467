package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for play-services-auth's GoogleSignIn (not served here). The account comes from
 * Android's account chooser (GoogleSignInClient.getSignInIntent); the ID token is issued here, a
 * JSON object naming the account and the server client id it was asked for, which the Firebase
 * Auth stand-in accepts. No chosen account: ApiException SIGN_IN_CANCELLED (12501).
 */
public final class GoogleSignIn {
    static final String ACCOUNT_TYPE = "com.google";
    static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInOptions lastOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(email) || !ACCOUNT_TYPE.equals(data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE))) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        String idToken = null;
        if (lastOptions.serverClientId != null) {
            try {
                idToken = new JSONObject().put("iss", "local-sign-in").put("aud", lastOptions.serverClientId)
                        .put("email", email).put("name", name).toString();
            } catch (JSONException e) {
                idToken = null;
            }
        }
        return Tasks.forResult(new GoogleSignInAccount(lastOptions.email ? email : null, name, idToken));
    }
}
