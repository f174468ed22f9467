package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult (not served here).
 */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
