package com.google.android.gms.auth.api.identity;

import android.app.Activity;

/**
 * Stand-in for Google Identity's entry point, which needs Play services.
 */
public class Identity {

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient(activity);
    }
}
