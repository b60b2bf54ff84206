package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in, which needs Play services. Accounts are the device's
 * {@code com.google} accounts; the chooser is the system's account chooser, whose result names the
 * chosen account. The last signed-in account is kept until sign-out or revoke.
 */
public class GoogleSignIn {

    public static final String ACCOUNT_TYPE = "com.google";

    static GoogleSignInAccount lastSignedInAccount;
    /** The options of the chooser in progress. */
    static GoogleSignInOptions pendingOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The chooser's result: the chosen account, signed in; none (cancelled) fails.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return Task.forException(new ApiException(ApiException.SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        lastSignedInAccount = new GoogleSignInAccount(new Account(name, ACCOUNT_TYPE), pendingOptions.serverClientId);
        return Task.forResult(lastSignedInAccount);
    }

    public static Intent newAccountChooserIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE}, null, null, null, null);
    }
}
