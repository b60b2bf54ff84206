package com.welnemex.sdk.frame.proxy.internal;

import android.content.Context;
import android.content.Intent;

/**
 * An intent that names a plugin activity of the SDK.
 */
public class BIntent extends Intent {

    public BIntent(Context context, Class<?> pluginActivity) {
        super(context, pluginActivity);
    }
}
