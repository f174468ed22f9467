package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthCredential (not served here): a provider's token.
 */
public class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }
}
