package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Bulletins shown before the game: the EU privacy policy.
 */
public class BulletinControl {

    private static final String PREFS = "sdk_bulletin";
    private static final String KEY_EU_PRIVACY_ACCEPTED = "eu_privacy_accepted";
    private static final Set<String> EU_COUNTRIES = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE"));

    /**
     * On a device whose country is in the EU and that has not accepted yet, asks in a dialog:
     * accept (remembered) gives onSuccess, decline or dismissal onCancel. Elsewhere, or once
     * accepted, onSuccess at once. The data is the device's country.
     */
    public static void initEuropePrivacy(Activity activity, ISDK.Callback<String> callback) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
        if (!EU_COUNTRIES.contains(country) || prefs.getBoolean(KEY_EU_PRIVACY_ACCEPTED, false)) {
            callback.onSuccess(country);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eu_privacy_title)
                .setMessage(R.string.eu_privacy_message)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_EU_PRIVACY_ACCEPTED, true).apply();
                    callback.onSuccess(country);
                })
                .setNegativeButton(R.string.decline, (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
