package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseUser (not served here): the user signed in on this device.
 */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
