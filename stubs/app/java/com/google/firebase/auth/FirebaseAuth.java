package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Firebase Auth (not served here; there is no Firebase project): signs in locally
 * with a Google credential whose ID token was issued by the play-services-auth stand-in (a JSON
 * object with the account's email and name). The user lasts for the process.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null)
            instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject token = new JSONObject(credential.idToken == null ? "" : credential.idToken);
            String email = token.getString("email");
            currentUser = new FirebaseUser(UUID.nameUUIDFromBytes(email.getBytes()).toString(),
                    token.optString("name", null), email);
            return Tasks.forResult(new AuthResult(currentUser));
        } catch (JSONException e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
    }
}
