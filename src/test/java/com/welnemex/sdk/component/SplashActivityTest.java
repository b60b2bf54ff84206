/*
 * Robolectric tests of the splash screen's way to the game: permission checks, the EU consent
 * dialog, the rationale dialog, the app-settings fallback and the access-token deep link.
 * launches() moves the clock past the splash delay and then drains every started intent. A test
 * can therefore assert both that nothing has launched yet and that exactly one launch followed an
 * answer. Permissions and meta-data are changed through the application's shadows before the
 * activity is built.
 */
package com.welnemex.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.an.kbx.global.unlock.MainActivity;
import com.an.kbx.global.unlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * These are the three permissions the splash requests, and grant() grants all of them at once.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS};

    private static ActivityController<SplashActivity> start(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** How often the splash has launched the game main activity, once the clock has run on. */
    private static int launches(Activity splash) {
        // The MainActivity launch is delayed, so five seconds of clock time let it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int launches = 0;
        // Each intent is popped here, so a second call counts only launches started since the
        // first.
        for (Intent intent; (intent = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (new ComponentName(splash, MainActivity.class).equals(intent.getComponent())) {
                launches++;
            }
        }
        return launches;
    }

    /** The player leaves the splash and comes back, which asks for the permissions. */
    private static void leaveAndReturn(ActivityController<SplashActivity> controller) {
        controller.pause().stop().restart().resume();
    }

    @Test
    public void grantedPermissionsShowTheSplashImageThenLaunchTheGameOnce() {
        grant();
        SplashActivity splash = start(new Intent()).get();
        assertEquals(R.drawable.splash_background, shadowOf(splash.splashLayout.getBackground()).getCreatedFromResId());
        // Nothing starts before the clock moves on.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, launches(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void euDeviceIsAskedUntilItAcceptsAndEveryAnswerGoesOn() {
        grant();
        // On a de-DE device the consent dialog blocks the launch. Both the negative and the
        // positive answer go on to exactly one launch.
        for (int button : new int[]{Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_POSITIVE}) {
            SplashActivity splash = start(new Intent()).get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(0, launches(splash));
            dialog.getButton(button).performClick();
            assertEquals(1, launches(splash));
        }
        AlertDialog accepted = ShadowAlertDialog.getLatestAlertDialog();
        SplashActivity splash = start(new Intent()).get();
        // Once accepted, a new splash creates no dialog, so the latest dialog is still the
        // accepted one.
        assertSame(accepted, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, launches(splash));
    }

    @Test
    public void withoutTipsBackgroundTheRationaleIsShownThenGrantLaunches() {
        // Setting this meta-data flag to false makes the splash show a rationale dialog before it
        // asks for permissions.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putBoolean("SPLASH_PERMISSIONS_TIP_CONTROL", false);
        ActivityController<SplashActivity> controller = start(new Intent());
        SplashActivity splash = controller.get();
        leaveAndReturn(controller);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.permissions_rationale), shadowOf(rationale).getMessage().toString());
        // No permission request is made until the rationale is confirmed.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        rationale.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(7100, request.requestCode);
        // Permissions are granted before the result is delivered, so the app's real state matches
        // the grants it reports.
        grant();
        splash.onRequestPermissionsResult(7100, request.requestedPermissions, new int[]{0, 0, 0});
        assertEquals(1, launches(splash));
    }

    @Test
    public void deniedNecessaryPermissionOpensSettingsAndGrantThereLaunches() {
        ActivityController<SplashActivity> controller = start(new Intent());
        SplashActivity splash = controller.get();
        // No permissions: the generated tips bitmap instead of the splash image.
        assertNotEquals(R.drawable.splash_background, shadowOf(splash.splashLayout.getBackground()).getCreatedFromResId());
        leaveAndReturn(controller);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(7100, request.requestCode);
        int denied = PackageManager.PERMISSION_DENIED;
        // When every permission is refused, the splash opens this app's settings page with request
        // code 17100 instead of finishing.
        splash.onRequestPermissionsResult(7100, request.requestedPermissions, new int[]{denied, denied, denied});

        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(17100, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertFalse(splash.isFinishing());
        grant();
        // The settings screen returns RESULT_CANCELED, yet a launch follows because the
        // permissions were granted meanwhile.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, launches(splash));
    }

    @Test
    public void accessTokenLinkLaunchesAtOnce() {
        SplashActivity splash = start(new Intent(Intent.ACTION_VIEW, Uri.parse("kbx://login?access_token=abc"))).get();
        // The token link starts MainActivity at once, without the delay. That intent is popped
        // here, so launches() then finds none.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, launches(splash));
    }

    @Test
    public void launchStartsTheSplash() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The static launch starts the splash from the given activity.
        SplashActivity.launch(game);
        assertEquals(SplashActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
