/*
 * Static wrappers over android.util.Log and Toast; the log methods without a tag use the fixed tag
 * BlackLog.
 */
package com.black.tools.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The SDK's log lines, under its own tag unless one is given, and its toasts.
 */
public class BlackLog {

    private static final String TAG = "BlackLog";

    public static void showLogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void showLogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showLogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void showLogW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void Toast(Context context, String msg, boolean isLong) {
        // isLong picks LENGTH_LONG, otherwise LENGTH_SHORT; the toast is shown at once, so the
        // caller needs a thread with a Looper.
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
