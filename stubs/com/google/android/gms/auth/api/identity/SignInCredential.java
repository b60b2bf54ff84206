package com.google.android.gms.auth.api.identity;

/**
 * Stand-in for the credential that One Tap gives back.
 */
public class SignInCredential {

    private final String googleIdToken;

    SignInCredential(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
