package com.welnemex.sdk.frame.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's settings, read from the manifest's meta-data: the splash's own on the activity that
 * shows it, the rest on the application. An absent setting gives 0, null or false.
 */
public class GameConfig {

    private static Context appContext;

    /**
     * Must run before the application-wide getters; the SDK's activities call it in onCreate.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getGameId() {
        return getString(applicationMetaData(), "GAME_ID");
    }

    public static String getGoogleClientId() {
        return getString(applicationMetaData(), "GOOGLE_SERVER_CLIENT_ID");
    }

    public static boolean getSplashPermissionsTipControl() {
        return applicationMetaData().getBoolean("SPLASH_PERMISSIONS_TIP_CONTROL");
    }

    public static String getCustomerServiceUrl() {
        return getString(applicationMetaData(), "CUSTOMER_SERVICE_URL");
    }

    public static String getGameSocialUrl() {
        return getString(applicationMetaData(), "GAME_SOCIAL_URL");
    }

    public static int getFacePaintingResId() {
        return applicationMetaData().getInt("FACE_PAINTING_IMAGE");
    }

    public static String getGameMainActivity(Activity activity) {
        return getString(activityMetaData(activity), "GAME_MAIN_ACTIVITY");
    }

    public static int getSplashBackgroundResId(Activity activity) {
        return activityMetaData(activity).getInt("SPLASH_BACKGROUND");
    }

    public static int getSplashPermissionTipsBackgroundResId(Activity activity) {
        return activityMetaData(activity).getInt("SPLASH_PERMISSION_TIPS_BACKGROUND");
    }

    public static String getGameRequestNecessaryPermissions(Activity activity) {
        return getString(activityMetaData(activity), "GAME_REQUEST_NECESSARY_PERMISSIONS");
    }

    /**
     * A string resource id, 0 when none is set.
     */
    public static int getGameRequestNecessaryPermissionsRationale(Activity activity) {
        return activityMetaData(activity).getInt("GAME_REQUEST_NECESSARY_PERMISSIONS_RATIONALE");
    }

    // aapt stores a numeric value such as the game id as a number, so any value is read as text.
    private static String getString(Bundle metaData, String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle applicationMetaData() {
        try {
            Bundle metaData = appContext == null ? null : appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    private static Bundle activityMetaData(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
