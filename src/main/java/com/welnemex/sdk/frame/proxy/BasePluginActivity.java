package com.welnemex.sdk.frame.proxy;

import android.app.Activity;
import android.os.Bundle;

import com.welnemex.sdk.core.SDK;
import com.welnemex.sdk.core.control.PermissionControl;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * Base of the SDK's plugin activities. {@code that} is the activity the plugin runs in, here the
 * plugin itself, and {@code iSDK} is the SDK.
 */
public class BasePluginActivity extends Activity {

    protected Activity that = this;
    protected ISDK iSDK = SDK.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GameConfig.init(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionControl.onRequestPermissionsResult(that, requestCode, permissions, grantResults);
    }
}
