/*
 * Robolectric tests drive the React module from its package, on a set-up MainActivity. Google
 * sign-in runs through the system account chooser, which each test answers by hand. The module's
 * callBack methods store a promise that a later call settles, so each test registers the promise
 * first and then triggers the action. Results are read from RecordingPromise, from the event list
 * kept by EventReportServer, and from the shadows of dialogs, toasts and started activities.
 */
package com.an.kbx.global.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.play.store.PlayStoreTesting;
import com.welnemex.sdk.server.EventReportServer;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import google.signin.GoogleSignInHelper;

@RunWith(RobolectricTestRunner.class)
public class WalnutReactModuleTest {

    /**
     * This is a bare list of fields without braces, spliced into report and order JSON. The
     * event-field check in the report test expects these five fields in this order.
     */
    private static final String ROLE = "\"roleId\":\"7\",\"roleName\":\"Hero\",\"roleLevel\":3,\"serverId\":\"1\",\"serverName\":\"S1\"";
    /**
     * The order is left open after "isSalesProduct":, so callers finish it with "0}" or "1}". The
     * tests show that 0 ends in the payment-failed toast and 1 goes through the promo-code
     * promise.
     */
    private static final String ORDER = "{\"productPrice\":0.99,\"currency\":\"USD\",\"gameName\":\"G\"," + ROLE
            + ",\"cpProductId\":\"001\",\"productName\":\"inapp 1\",\"productDesc\":\"d\",\"productId\":\"inapp_1\","
            + "\"orderId\":\"order-1\",\"isSalesProduct\":";

    private MainActivity main;
    private WalnutReactModule module;
    /**
     * One promise per test; tests that settle it twice read only the latest outcome.
     */
    private final RecordingPromise promise = new RecordingPromise();

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast relies on the module being first in the list the package returns.
        module = (WalnutReactModule) new WalnutReactPackage()
                .createNativeModules(new ReactApplicationContext(main.getApplicationContext())).get(0);
        // The helper is a singleton, so a sign-in left by an earlier test would otherwise carry
        // over.
        GoogleSignInHelper.getInstance().signOut(main);
        // This gives the chooser one Google account to offer.
        shadowOf(AccountManager.get(main)).addAccount(new Account("player@example.com", "com.google"));
    }

    private void choose(String account) {
        // A null result intent stands for a cancelled chooser, and the module rejects with code
        // 12501.
        Intent result = account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        // This takes the chooser the module started; if none was started,
        // getNextStartedActivityForResult gives null and the call fails.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    private EventReportServer.Event lastEvent() {
        List<EventReportServer.Event> events = EventReportServer.getInstance().getEvents();
        // This fails with IndexOutOfBoundsException when no event has been reported yet.
        return events.get(events.size() - 1);
    }

    private String webViewUrl() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The WebView is taken to be the first child of the latest dialog's content view.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void gameIdIsTheConfiguredOne() {
        assertEquals("30080", module.getGameId());
    }

    @Test
    public void loginResolvesWithTheTokenAndRejectsOnCancel() {
        module.login(promise);
        choose(null);
        assertEquals("rejected: 12501 12501: Sign in cancelled", promise.outcome);
        // The same promise is reused, so the assertion below sees only the second login. A JWT
        // starts with "ey" because its base64url header begins with {".
        module.login(promise);
        choose("player@example.com");
        assertTrue(promise.outcome, promise.outcome.startsWith("resolved: ey"));
    }

    @Test
    public void deleteUserAccountSignsOutAndResolvesTheLogoutPromise() {
        module.login(new RecordingPromise());
        choose("player@example.com");
        // The logout promise must be registered before the deletion for it to be resolved.
        module.wd_logoutCallBack(promise);
        module.deleteUserAccount();
        assertEquals("resolved: true", promise.outcome);
        assertFalse(GoogleSignInHelper.getInstance().isSignedIn(main));
    }

    @Test
    public void backKeyGoesToJsOnceThenShowsTheExitDialog() {
        module.backPressCallBack(promise);
        // The first press is handed to the registered promise, and no dialog opens. The second
        // press, with no promise waiting, shows the exit dialog.
        main.onBackPressed();
        assertEquals("resolved: true", promise.outcome);
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitGameConfirmedFinishesTheGame() {
        module.exitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the click run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void purchaseIsUnpaid() {
        module.purchase(ORDER + "0}");
        assertEquals(main.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoCodePurchaseIsRejectedUnlessTheSkuIsPaid() {
        module.promoCodeBuyCallBack(promise);
        module.purchase(ORDER + "1}");
        assertEquals("rejected: NOT_OWNED No redeemed promo code for inapp_1", promise.outcome);
        PlayStoreTesting.setPaid("inapp_1");
        module.purchase(ORDER + "1}");
        assertEquals("resolved: order-1", promise.outcome);
        // After one successful use the purchase is consumed, so buying again rejects.
        module.purchase(ORDER + "1}");
        assertTrue("consumed", promise.outcome.startsWith("rejected"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void localProductsAreTheKnownIdsLocalized() {
        module.getLocalProductsCallBack(promise);
        // Malformed JSON leaves the promise unsettled rather than rejected.
        module.getLocalProducts("not json");
        assertNull(promise.outcome);
        module.getLocalProducts("{\"productIds\":[\"sub_2\",\"unknown\"]}");
        // Under de-DE, "unknown" is dropped and sub_2's price uses a decimal comma. \W+ matches
        // whatever non-word characters come before the dollar sign.
        assertTrue(promise.outcome, promise.outcome.matches("resolved: \\[\\{\"productId\":\"sub_2\".*\"price\":\"0,99\\W+\\$\"}]"));
    }

    @Test
    public void roleEnterShowsTheFacePaintingAndClosingResolves() {
        module.facePaintingCallBack(promise);
        module.report("{\"report_type\":2," + ROLE + "}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The promise stays open while the face-painting dialog shows and resolves only after the
        // button click.
        assertNull(promise.outcome);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("resolved: true", promise.outcome);
    }

    @Test
    public void eachReportTypeSendsItsEventAndTypeFourIsOnlyStored() {
        // The array is indexed by type minus one. The null at index 3 marks type 4, which sends no
        // event.
        String[] events = {"role_create", "role_enter", "role_level_up", null, "server_enter",
                "role_complete_newbie", "role_complete_all_daily_task", "role_join_game_guild"};
        for (int type = 1; type <= 8; type++) {
            // The count taken before the call lets type 4 prove that nothing was added.
            int before = EventReportServer.getInstance().getEvents().size();
            module.report("{\"report_type\":" + type + "," + ROLE + "}");
            // Every type, including 4, is kept in playerReportData.
            assertEquals(type, module.playerReportData.optInt("report_type"));
            if (events[type - 1] == null) {
                assertEquals(before, EventReportServer.getInstance().getEvents().size());
            } else {
                assertEquals(events[type - 1], lastEvent().name);
                // report_type is not among the event fields; only the role fields are sent.
                assertEquals("{roleId=7, roleName=Hero, roleLevel=3, serverId=1, serverName=S1}", lastEvent().fields.toString());
            }
        }
    }

    @Test
    public void cdnErrorIsReportedAndBadJsonThrows() throws JSONException {
        module.reportCdnError("{\"url\":\"https://cdn.example.com/a\",\"desc\":\"timeout\"}");
        assertEquals("cdn_error{url=https://cdn.example.com/a, desc=timeout}", lastEvent().toString());
        // Malformed JSON is not caught, so JSONException reaches the caller.
        assertThrows(JSONException.class, () -> module.reportCdnError("{"));
    }

    @Test
    public void pagesOpenInTheBrowserOrTheInAppWebView() {
        module.openUrl("{\"url\":\"https://example.com/news\"}");
        // openUrl, gamSocial and toEvaluateForSdk hand their URL to another activity. The store
        // link uses this app's package name.
        assertEquals("https://example.com/news", shadowOf(main).getNextStartedActivity().getDataString());
        module.gamSocial();
        Intent social = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals("https://example.com/social", social.getDataString());
        module.toEvaluateForSdk();
        assertEquals("market://details?id=com.an.kbx.global.unlock", shadowOf(main).getNextStartedActivity().getDataString());

        // These two load their page in a WebView inside a dialog instead.
        module.openLinksForSdk("{\"url\":\"https://example.com/event\"}");
        assertEquals("https://example.com/event", webViewUrl());
        module.openCustomerService();
        assertEquals("https://example.com/customer-service", webViewUrl());
    }
}
