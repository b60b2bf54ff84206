/*
 * Shows a full-screen splash, may ask for the game's configured permissions, and then starts the
 * game's main activity and finishes itself. onCreate builds the background, fades it in and starts
 * the privacy notice; whichever way that notice ends, scheduleSplashFinish posts
 * finishAndLaunchGame after a short delay. The launchStarted flag turns every later launch call
 * into a no-op. showPermissionTips, set by setupSplashBackground, selects both the background and
 * that delay. onStop marks isJump so the next onStart requests permissions, and a result for
 * request code 17100 with everything granted also schedules the finish.
 */
package com.welnemex.sdk.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.PermissionControl;
import com.welnemex.sdk.core.control.WebLoginControl;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.proxy.BasePluginActivity;
import com.welnemex.sdk.frame.proxy.ProxyManager;
import com.welnemex.sdk.frame.proxy.internal.BIntent;

public class SplashActivity extends BasePluginActivity {

    /**
     * Delays in milliseconds: the fade-in length, the total show time of the ordinary and
     * permission-tip splashes, and how long after scheduling each kind of splash finishes.
     */
    final long createDurationMillis = 800;
    final long showOrdinarySplashMillis = 1000;
    final long finishOrdinarySplashMillis = 1000;
    final long finishPermissionsTipSplashMillis = 1200;
    final long showPermissionsTipSplashMillis = 4000;

    boolean isRequestFirst = false;
    /**
     * Set by onStop and consumed by the next onStart, which then runs the permission request once.
     */
    boolean isJump = false;
    /**
     * Becomes true only in onActivityResult, once every required permission is granted; after
     * that, touches no longer set isRequestFirst.
     */
    boolean alreadySuccess = false;

    FrameLayout splashLayout;

    /**
     * True while the permission-tip background is shown; it also selects the 1200 ms finish delay
     * over the 1000 ms one.
     */
    private boolean showPermissionTips = false;
    /**
     * Lets the game activity start at most once, although the privacy callback, the permission
     * callback, onActivityResult, the scheme intent and a missing background can each reach
     * finishAndLaunchGame.
     */
    private boolean launchStarted = false;

    private void handleSchemeIntent(Intent intent) {
        // A scheme intent that carries an access token, checked on every resume, skips the
        // remaining splash steps and launches the game straight away.
        if (WebLoginControl.isReceiveSchemeIntentAccessToken(this, intent)) {
            splashLayout.clearAnimation();

            finishAndLaunchGame();
        }
    }

    private void scheduleSplashFinish() {
        // Cancelling the fade-in first stops its fill from lingering on the view that posts the
        // launch.
        if (splashLayout != null) {
            splashLayout.clearAnimation();
            splashLayout.setAnimation(null);
        }

        // The branch follows showPermissionTips as it stood before this call; in the tip case the
        // background is then rebuilt from the current permission state, which can switch it back
        // to the ordinary splash while the 1200 ms delay is kept.
        if (showPermissionTips) {
            setupSplashBackground(hasRequiredPermissions());
            splashLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAndLaunchGame();
                }
            }, finishPermissionsTipSplashMillis);
        } else {
            splashLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAndLaunchGame();
                }
            }, finishOrdinarySplashMillis);
        }
    }

    /**
     * Returns null when nothing is configured. On API 33+ two media and notification permissions
     * are appended. Spaces, one trailing comma and the doubled comma that it leaves before the
     * appended ones are removed, for example "a, b," becomes ["a","b"]. If the cleaned text differs
     * from the configured one, a toast flags the configuration.
     */
    private String[] getRequiredPermissions() {
        String[] permissions = null;
        String gamePermissions = GameConfig.getGameRequestNecessaryPermissions(that);
        if (!TextUtils.isEmpty(gamePermissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gamePermissions += "," + Manifest.permission.READ_MEDIA_IMAGES;
                gamePermissions += "," + Manifest.permission.POST_NOTIFICATIONS;
            }
            // String.replace collapses ",," only once from left to right, so three commas in a row
            // still leave two, and an empty entry survives the split.
            String noSpaces = gamePermissions.replace(" ", "").replace(",,", ",").trim();
            if (noSpaces.endsWith(",")) noSpaces = noSpaces.substring(0, noSpaces.length() - 1);
            // The comparison is against the string that already includes the API 33 additions, so
            // any space or repaired comma in the configuration triggers the toast.
            if (!gamePermissions.equals(noSpaces)) {
                CustomLog.Toast(that, "AndroidManifesr清单中SplashActivity的GAME_REQUEST_NECESSARY_PERMISSIONS配置有误，请联系技术进行修复~", true);
            }
            permissions = noSpaces.split(",");
        }
        return permissions;
    }

    private boolean hasRequiredPermissions() {
        String[] permissions = getRequiredPermissions();
        // Reports everything as granted when nothing is configured or the splash permission-tip
        // control is off, so the tip background is never chosen in those cases.
        if (permissions == null || !GameConfig.getSplashPermissionsTipControl()) {
            return true;
        }
        return PermissionControl.hasPermissions(that, permissions);
    }

    private void requestGamePermissions() {
        // A rationale resource id of 0 or less means no rationale text is shown.
        int tips = GameConfig.getGameRequestNecessaryPermissionsRationale(that);
        String gameRequestPermissionTips;
        if (tips > 0) {
            gameRequestPermissionTips = that.getString(tips);
        } else
            gameRequestPermissionTips = "";
        String[] permissions = getRequiredPermissions();
        // On success the finish is scheduled on the UI thread, because the callback thread is not
        // assumed; cancel and error only log and schedule nothing. With no permissions configured,
        // the finish is scheduled directly.
        if (permissions != null)
            PermissionControl.requestPermissions(that, 7100, permissions, gameRequestPermissionTips, true, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    BlackLog.showLogD("requestGamePermission - requestPermissions onSuccess -> data:" + data);
                    that.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scheduleSplashFinish();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    BlackLog.showLogD("requestGamePermission - requestPermissions onCancel");
                }

                @Override
                public void onError(ErrorInfo error) {
                    BlackLog.showLogD("requestGamePermission - requestPermissions onError -> error:" + error.toString());
                }
            }, !showPermissionTips);
        else {
            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scheduleSplashFinish();
                }
            });
        }
    }

    /**
     * Starts through ProxyManager with a BIntent, the way a BasePluginActivity is launched, rather
     * than through startActivity.
     */
    public static void launch(Activity activity) {
        BIntent intent = new BIntent(activity, SplashActivity.class);
        ProxyManager.getInstance().startPluginActivity(activity, intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and every event is still passed on to the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!alreadySuccess) {
                    isRequestFirst = true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 17100 is handled here, and only when every required permission is now
        // granted; a partial grant does nothing. With no permissions configured, hasPermissions
        // receives null and returns true, so such a result always proceeds.
        if (17100 == requestCode && hasPermissions(that, getRequiredPermissions())) {
            alreadySuccess = true;
            BlackLog.showLogD("onActivityResult - requestCode:" + requestCode + " alreadySuccess:" + alreadySuccess);
            scheduleSplashFinish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the background so it follows the current permission state after the
        // configuration change, which also refreshes showPermissionTips.
        setupSplashBackground(hasRequiredPermissions());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 28 and above the window is allowed to draw into the display cutout on the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = that.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
        View decor = that.getWindow().getDecorView();
        // From KitKat on, sticky immersive mode hides the status and navigation bars while keeping
        // the layout stable behind them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Computed once and captured by the animation listener, so the fade timing reflects the
        // permission state at creation.
        boolean permissionsGranted = hasRequiredPermissions();

        // Creates splashLayout before setContentView needs it; if no background can be made at
        // all, setupSplashBackground already launches the game from here.
        setupSplashBackground(permissionsGranted);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        that.setContentView(splashLayout, layoutParams);
        // Fades from transparent to opaque over 800 ms and keeps the final opacity through
        // setFillAfter.
        Animation anim = new AlphaAnimation(0.0F, 1.0F);
        anim.setRepeatMode(Animation.RESTART);
        anim.setDuration(createDurationMillis);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, (permissionsGranted ? showOrdinarySplashMillis : showPermissionsTipSplashMillis) - createDurationMillis);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 欧盟隐私政策展示
        BulletinControl.initEuropePrivacy(this, new ISDK.Callback<String>() {
            // Success, cancel and error all lead to the same delayed launch, so the outcome of the
            // privacy notice never changes whether the game starts.
            @Override
            public void onSuccess(String data) {
                scheduleSplashFinish();
            }

            @Override
            public void onCancel() {
                scheduleSplashFinish();
            }

            @Override
            public void onError(ErrorInfo error) {
                scheduleSplashFinish();
            }
        });
        // The fade starts after the privacy step has begun; if the notice ends first,
        // scheduleSplashFinish clears this animation.
        splashLayout.startAnimation(anim);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        handleSchemeIntent(getIntent());
    }

    @Override
    public void onStart() {
        // Runs before super.onStart; isJump is cleared straight away, so a second onStart without
        // an onStop in between does not request again.
        if (isJump) {
            requestGamePermissions();
            isJump = false;  // 防止重入
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // isJump is only set once onCreate has built the splash view.
        if (splashLayout != null) {
            splashLayout.clearAnimation();
            splashLayout.setAnimation(null);
            isJump = true;
        }
    }

    @Override
    public void setTheme(int resid) {
        // Ignores the requested resource id and always applies the full-screen theme without an
        // action bar.
        super.setTheme(R.style.Theme_AppCompat_NoActionBar_Fullscreen);
    }

    /**
     * Preference order when permissions are missing: a configured tip resource, then a generated
     * tip bitmap; otherwise the ordinary splash resource, with showPermissionTips false. For
     * example, with permissions missing, a tip resource id of 0 and a null tip bitmap, the
     * ordinary resource is used; if that is also 0 and makeSplashBitmap returns null, the game
     * launches immediately.
     */
    private void setupSplashBackground(boolean permissionsGranted) {
        // Created lazily on the first call, so later calls only swap the background of the same
        // view.
        if (splashLayout == null) splashLayout = new FrameLayout(that);
        int resId = 0;
        Bitmap bitmap = null;
        if (!permissionsGranted && ((resId = GameConfig.getSplashPermissionTipsBackgroundResId(that)) > 0)) {
            showPermissionTips = true;
        } else if (!permissionsGranted && ((bitmap = iSDK.makeSplashPermissionTipsBitmap(that)) != null)) {
            showPermissionTips = true;
        } else {
            resId = GameConfig.getSplashBackgroundResId(that);
            showPermissionTips = false;
        }
        if (resId > 0) {
            splashLayout.setBackgroundResource(resId);
        } else {
            if (bitmap == null)
                bitmap = iSDK.makeSplashBitmap(that);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(that.getResources(), bitmap);
                splashLayout.setBackground(drawable);
            } else {
                finishAndLaunchGame();
            }
        }
    }

    /**
     * The main activity class name comes from GameConfig. With a splash view, the game opens with
     * a clip reveal from the view's centre, starting at zero size; without one it uses a plain
     * fade. Launch failures are only logged or toasted, and the finally block finishes the splash
     * in every case, so a failed launch still closes it.
     */
    private void finishAndLaunchGame() {
        BlackLog.showLogD("finishAndLaunchGameActivity");
        if (launchStarted) {
            return;
        }
        launchStarted = true;
        try {
            Intent intent = new Intent();
            intent.setClassName(that, GameConfig.getGameMainActivity(that));
            if (splashLayout != null) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeClipRevealAnimation(splashLayout, splashLayout.getWidth() / 2, splashLayout.getHeight() / 2, 0, 0);
                that.startActivity(intent, options.toBundle());
            } else {
                that.startActivity(intent);
                that.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (IllegalArgumentException ex) {
            BlackLog.showLogE("启动游戏主界面参数异常~");
        } catch (Exception ex) {
            BlackLog.Toast(that, "启动游戏主界面异常，请联系GM解决 Plugin~", false);
        } finally {
            if (splashLayout != null) {
                splashLayout.clearAnimation();
                splashLayout.setAnimation(null);
            }
            that.finish();
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so everything counts as granted. A null or
     * empty list also counts as granted, and a single denied entry is enough to return false.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
