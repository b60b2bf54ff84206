/*
 * Revoking access here only forgets the signed-in account, as sign-out does; Google's also revokes
 * the app's granted access.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's client: the chooser intent, sign-out and revoke.
 */
public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        GoogleSignIn.pendingOptions = options;
        return GoogleSignIn.newAccountChooserIntent();
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Task.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.lastSignedInAccount = null;
        return Task.forResult(null);
    }
}
