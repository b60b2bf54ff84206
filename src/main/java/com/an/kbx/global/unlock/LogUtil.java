/*
 * Wraps android.util.Log so that debug, error and info messages are written only while
 * AppConfig.LOG_DEBUG is true; each level has an overload with the fixed default tag and one
 * taking a caller tag, and error also takes a Throwable.
 */
package com.an.kbx.global.unlock;

import android.util.Log;

/**
 * 标准Log日志
 *
 */

public class LogUtil {

    /**
     * Tag used by every overload that takes no tag argument.
     */
    private static final String LOG_TAG = "LOG_TAG";

    public static void d(String msg) {
        if (AppConfig.LOG_DEBUG) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (AppConfig.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (AppConfig.LOG_DEBUG) {
            Log.e(LOG_TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (AppConfig.LOG_DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg, Throwable e) {
        if (AppConfig.LOG_DEBUG) {
            Log.e(LOG_TAG, msg, e);
        }
    }

    public static void i(String msg) {
        if (AppConfig.LOG_DEBUG) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (AppConfig.LOG_DEBUG) {
            Log.i(tag, msg);
        }
    }
}
