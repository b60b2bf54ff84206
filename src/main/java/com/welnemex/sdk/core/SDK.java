/*
 * Draws the two splash bitmaps of ISDK from one shared instance. Both start from makeScreenBitmap,
 * a screen-sized ARGB_8888 bitmap filled with SPLASH_COLOR, and then paint onto it: either the app
 * icon centred, or the permission rationale text wrapped between margins and centred vertically.
 */
package com.welnemex.sdk.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * The SDK that plugin activities reach through {@code iSDK}.
 */
public class SDK implements ISDK {

    private static final int SPLASH_COLOR = Color.rgb(20, 30, 70);
    private static final SDK instance = new SDK();

    public static SDK getInstance() {
        return instance;
    }

    @Override
    public Bitmap makeSplashBitmap(Activity activity) {
        ApplicationInfo info = activity.getApplicationInfo();
        // An icon id of 0 means the manifest names no icon, so there is nothing to draw.
        if (info.icon == 0) {
            return null;
        }
        Drawable icon = activity.getPackageManager().getApplicationIcon(info);
        Bitmap bitmap = makeScreenBitmap(activity);
        // Centred by intrinsic size: a 1080-pixel-wide screen and a 192-pixel icon give left =
        // (1080 - 192) / 2 = 444; an icon wider than the screen gets a negative offset and is
        // cropped.
        int left = (bitmap.getWidth() - icon.getIntrinsicWidth()) / 2;
        int top = (bitmap.getHeight() - icon.getIntrinsicHeight()) / 2;
        icon.setBounds(left, top, left + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public Bitmap makeSplashPermissionTipsBitmap(Activity activity) {
        int tips = GameConfig.getGameRequestNecessaryPermissionsRationale(activity);
        // 0 means the activity's meta-data sets no rationale resource.
        if (tips <= 0) {
            return null;
        }
        Bitmap bitmap = makeScreenBitmap(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Margin and text size scale with density: at density 3 the margin is 96 px, so on a
        // 1080-pixel-wide screen the text wraps at 1080 - 192 = 888 px.
        int margin = (int) (32 * metrics.density);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(18 * metrics.scaledDensity);
        String text = activity.getString(tips);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint,
                bitmap.getWidth() - 2 * margin).build();
        Canvas canvas = new Canvas(bitmap);
        // Moving the canvas puts the layout's top-left at the left margin, with the whole text
        // block centred vertically.
        canvas.translate(margin, (bitmap.getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        return bitmap;
    }

    private static Bitmap makeScreenBitmap(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SPLASH_COLOR);
        return bitmap;
    }
}
