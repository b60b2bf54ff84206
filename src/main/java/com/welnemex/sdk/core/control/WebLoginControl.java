package com.welnemex.sdk.core.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Sign-in through the web: the login page sends the app back a scheme link.
 */
public class WebLoginControl {

    /**
     * True when the intent is a link whose query carries an {@code access_token}.
     */
    public static boolean isReceiveSchemeIntentAccessToken(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        return data != null && Intent.ACTION_VIEW.equals(intent.getAction()) && data.isHierarchical()
                && !TextUtils.isEmpty(data.getQueryParameter("access_token"));
    }
}
