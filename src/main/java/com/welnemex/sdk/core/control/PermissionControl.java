package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

/**
 * Runtime permissions. The plugin activity hands its permission results to
 * {@link #onRequestPermissionsResult}.
 */
public class PermissionControl {

    private static int pendingRequestCode;
    private static boolean pendingNecessary;
    private static ISDK.Callback<String> pendingCallback;

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * All granted already: onSuccess. Else the system request under requestCode, after the tips in
     * a dialog when showTips is set. A granted request gives onSuccess with the permissions; a
     * necessary one denied opens the app's settings page for result under requestCode + 10000,
     * and the activity goes on from its onActivityResult; any other denial gives onCancel.
     */
    public static void requestPermissions(final Activity activity, final int requestCode, final String[] permissions,
                                          String tips, boolean necessary, ISDK.Callback<String> callback,
                                          boolean showTips) {
        if (hasPermissions(activity, permissions)) {
            callback.onSuccess(TextUtils.join(",", permissions));
            return;
        }
        pendingRequestCode = requestCode;
        pendingNecessary = necessary;
        pendingCallback = callback;
        if (showTips && !TextUtils.isEmpty(tips)) {
            new AlertDialog.Builder(activity)
                    .setMessage(tips)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> activity.requestPermissions(permissions, requestCode))
                    .show();
        } else {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        ISDK.Callback<String> callback = pendingCallback;
        if (callback == null || requestCode != pendingRequestCode) {
            return;
        }
        pendingCallback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onSuccess(TextUtils.join(",", permissions));
        } else if (pendingNecessary && grantResults.length > 0) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode + 10000);
        } else {
            callback.onCancel();
        }
    }
}
