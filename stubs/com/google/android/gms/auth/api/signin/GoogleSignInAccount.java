package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.SystemClock;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a signed-in Google account. Its ID token is issued here: an unsigned JWT whose
 * claims name the account and, as audience, the server client id that was asked for; none when
 * no client id was asked for. Both expire an hour after sign-in.
 */
public class GoogleSignInAccount {

    private static final long LIFETIME_MILLIS = 60 * 60 * 1000;

    private final Account account;
    private final String idToken;
    private final long expiresAt;

    public GoogleSignInAccount(Account account, String serverClientId) {
        this.account = account;
        this.expiresAt = SystemClock.elapsedRealtime() + LIFETIME_MILLIS;
        this.idToken = serverClientId == null ? null : issueIdToken(account.name, serverClientId);
    }

    public Account getAccount() {
        return account;
    }

    public String getIdToken() {
        return idToken;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() >= expiresAt;
    }

    private static String issueIdToken(String email, String audience) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("email", email)
                    .put("iat", now)
                    .put("exp", now + LIFETIME_MILLIS / 1000);
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
