package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

/**
 * Stand-in for a One Tap answer: the UI to start for the user's choice.
 */
public class BeginSignInResult {

    private final PendingIntent pendingIntent;

    BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
