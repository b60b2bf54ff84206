package com.welnemex.sdk.frame.proxy;

import android.app.Activity;

import com.welnemex.sdk.frame.proxy.internal.BIntent;

/**
 * Starts the SDK's plugin activities, which the app's manifest declares as its own.
 */
public class ProxyManager {

    private static final ProxyManager instance = new ProxyManager();

    public static ProxyManager getInstance() {
        return instance;
    }

    public void startPluginActivity(Activity activity, BIntent intent) {
        activity.startActivity(intent);
    }
}
