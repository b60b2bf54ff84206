package google.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.os.Looper;

import com.an.kbx.global.unlock.MainActivity;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInHelperTest {

    private final GoogleSignInHelper helper = GoogleSignInHelper.getInstance();
    private MainActivity activity;
    /**
     * This holds the last callback result and is reset to null where a test needs to prove that a
     * call set it.
     */
    private String outcome;

    private final ISDK.Callback<String> callback = new ISDK.Callback<String>() {
        @Override
        public void onSuccess(String data) {
            outcome = "token " + data;
        }

        @Override
        public void onCancel() {
            outcome = "cancel";
        }

        @Override
        public void onError(ErrorInfo error) {
            outcome = "error " + error.getCode();
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper.signOut(activity);
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
    }

    private void choose(String account, int requestCode) {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, chooser.requestCode);
        // Unlike the module test, a cancel here sends an empty intent rather than null. Both give
        // no account name.
        Intent result = new Intent();
        if (account != null) {
            result.putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        // Idling runs the callback work the helper posts after the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInUsesTheChooserOnceThenTheCachedAccount() {
        assertFalse(helper.isSignedIn(activity));
        helper.signIn(activity, callback);
        choose("player@example.com", 9001);
        String token = outcome;
        // The second dot-separated part of the token is its claims, decoded as URL-safe base64.
        String claims = new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE));
        assertTrue(claims, claims.contains("player@example.com") && claims.contains(GameConfig.getGoogleClientId()));
        assertTrue(helper.isSignedIn(activity));

        // With a cached account, signIn calls back at once and starts no chooser.
        outcome = null;
        helper.signIn(activity, callback);
        assertEquals(token, outcome);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The cached account expires an hour after sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertFalse(helper.isSignedIn(activity));
    }

    @Test
    public void signInCancelledInTheChooserFailsAndSignOutForgets() {
        helper.signIn(activity, callback);
        choose(null, 9001);
        // A cancelled chooser reaches onError with 12501, not onCancel.
        assertEquals("error 12501", outcome);
        assertFalse(helper.isSignedIn(activity));

        helper.signIn(activity, callback);
        choose("player@example.com", 9001);
        helper.signOut(activity);
        assertFalse(helper.isSignedIn(activity));
    }

    @Test
    public void oneTapSignIn() {
        // With no account on the device, One Tap cannot begin.
        shadowOf(AccountManager.get(activity)).removeAllAccounts();
        helper.oneTapSignIn(activity, callback);
        // After one task the callback is still unset. Only draining the looper reports
        // ERR_GP_ONETAP_LOGIN_NOT_EXIST.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull("a second request before the error", outcome);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error " + SdkError.ERR_GP_ONETAP_LOGIN_NOT_EXIST.getCode(), outcome);

        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
        helper.oneTapSignIn(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        choose("player@example.com", 9002);
        assertTrue(outcome, outcome.startsWith("token ey"));

        // Signed out of One Tap, a late credential is refused.
        helper.signOutOneTap();
        // The chooser result is fed in directly, as if it arrived after sign-out. The cleared
        // request makes the credential lookup throw code 16.
        helper.onActivityResult(9002, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        assertEquals("error 16", outcome);

        // Without a server client id the credential carries no ID token.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("GOOGLE_SERVER_CLIENT_ID");
        // The helper sets its One Tap request up again on this call, now without the meta-data.
        helper.oneTapSignIn(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        choose("player@example.com", 9002);
        assertEquals("error " + SdkError.ERR_GP_ONETAP_LOGIN_FAILE.getCode(), outcome);
    }
}
