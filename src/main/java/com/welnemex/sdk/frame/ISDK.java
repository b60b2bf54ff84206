package com.welnemex.sdk.frame;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * What the SDK offers its plugin activities.
 */
public interface ISDK {

    interface Callback<T> extends com.welnemex.sdk.frame.callback.Callback<T> {
    }

    /**
     * The app's icon on a plain screen-sized background, or null when the app has no icon.
     */
    Bitmap makeSplashBitmap(Activity activity);

    /**
     * The permissions rationale text on a screen-sized background, or null when there is none.
     */
    Bitmap makeSplashPermissionTipsBitmap(Activity activity);
}
