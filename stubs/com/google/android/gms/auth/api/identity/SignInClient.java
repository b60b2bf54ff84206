package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google One Tap, which needs Play services: it offers the device's {@code com.google}
 * accounts in the system's account chooser, and the chosen one's ID token is issued for the
 * request's server client id. Sign-out drops the request in progress.
 */
public class SignInClient {

    private final Activity activity;
    private BeginSignInRequest request;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fails when the device has no Google account.
     */
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        if (AccountManager.get(activity).getAccountsByType(GoogleSignIn.ACCOUNT_TYPE).length == 0) {
            return Task.forException(new ApiException(ApiException.CANCELED, "Cannot find a matching credential."));
        }
        this.request = request;
        PendingIntent chooser = PendingIntent.getActivity(activity, 0, GoogleSignIn.newAccountChooserIntent(),
                PendingIntent.FLAG_IMMUTABLE);
        return Task.forResult(new BeginSignInResult(chooser));
    }

    /**
     * The chooser's result: the chosen account's credential; none (cancelled) throws.
     */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || request == null) {
            throw new ApiException(ApiException.CANCELED, "One Tap sign-in was cancelled");
        }
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.googleIdTokenRequestOptions;
        Account account = new Account(name, GoogleSignIn.ACCOUNT_TYPE);
        return new SignInCredential(options.supported
                ? new GoogleSignInAccount(account, options.serverClientId).getIdToken() : null);
    }

    public Task<Void> signOut() {
        request = null;
        return Task.forResult(null);
    }
}
