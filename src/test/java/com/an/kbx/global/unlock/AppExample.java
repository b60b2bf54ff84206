/*
 * Drives the app end to end under Robolectric, printing each result rather than asserting it. The
 * steps depend on their order: the MainActivity built from the splash's intent registers itself
 * before the module calls reach it. Every promise-based call first registers a RecordingPromise on
 * the module, then triggers the action, then prints the outcome.
 */
package com.an.kbx.global.unlock;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.welnemex.sdk.component.SplashActivity;
import com.welnemex.sdk.server.EventReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start of the app, with React Native's part played here: its JS engine is native code and
 * cannot run on the JVM. Launches the splash, lets it reach MainActivity, creates the bridge module
 * through WalnutReactPackage and calls bridge methods as JS would, printing what comes back.
 * Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs main-looper tasks due within the next two seconds, after which the activity the
        // splash started is read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent launch = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash launched " + launch.getComponent().getClassName() + ", finished: " + splash.isFinishing());
        // Building MainActivity from that intent runs its onCreate, which registers it with
        // WalnutActivityManager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // get(0) is the single module the package returns.
        WalnutReactModule module = (WalnutReactModule) new WalnutReactPackage()
                .createNativeModules(new ReactApplicationContext(main.getApplicationContext())).get(0);
        System.out.println(module.getName() + ".getGameId() = " + module.getGameId());

        // The player's Google account on the device, and their pick in the account chooser.
        shadowOf(AccountManager.get(main)).addAccount(new Account("player@example.com", "com.google"));
        RecordingPromise login = new RecordingPromise();
        module.login(login);
        // The sign-in starts an activity for result; answering it with RESULT_OK and the added
        // account name goes through MainActivity.onActivityResult to finish login.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        System.out.println("login: " + login.outcome);

        // The five fields reportRoleEvent reads, without braces so they can be spliced into larger
        // JSON objects.
        String role = "\"roleId\":\"3333\",\"roleName\":\"Hero\",\"roleLevel\":1,\"serverId\":\"1\",\"serverName\":\"S1-Test\"";
        RecordingPromise facePainting = new RecordingPromise();
        module.facePaintingCallBack(facePainting);
        // Report types 1 to 8 are sent in turn, all with the same role data.
        for (int type = 1; type <= 8; type++) {
            module.report("{\"report_type\":" + type + "," + role + "}");
        }
        // Dismissing the latest dialog runs its dismiss listener; idling the looper delivers it
        // before the outcome is printed.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("face painting closed: " + facePainting.outcome);
        module.reportCdnError("{\"url\":\"https://cdn.example.com/a.bundle\",\"desc\":\"timeout\"}");
        System.out.println("events reported: " + EventReportServer.getInstance().getEvents());

        // The first sample order of PayInfo, as JS sends it.
        String order = "{\"productPrice\":0.99,\"currency\":\"USD\",\"gameName\":\"VariableSDK\"," + role
                + ",\"cpProductId\":\"001\",\"productName\":\"inapp 1\",\"productDesc\":\"inapp 1 ~\","
                + "\"productId\":\"" + PayInfo.mOrderInfoInApp1.getProductId() + "\",\"orderId\":\"ext_inapp_1\",\"isSalesProduct\":";
        // The same order is sent twice, differing only in isSalesProduct, 0 then 1; the second
        // outcome is read through the promo-code promise.
        module.purchase(order + "0}");
        System.out.println("purchase: " + ShadowToast.getTextOfLatestToast());
        RecordingPromise promo = new RecordingPromise();
        module.promoCodeBuyCallBack(promo);
        module.purchase(order + "1}");
        System.out.println("promo-code purchase: " + promo.outcome);
        RecordingPromise products = new RecordingPromise();
        module.getLocalProductsCallBack(products);
        module.getLocalProducts("{\"productIds\":[\"inapp_1\",\"sub_2\",\"unknown\"]}");
        System.out.println("local products: " + products.outcome);

        module.openUrl("{\"url\":\"https://example.com/news\"}");
        // Each link call starts an activity, read back here as the next started intent and printed
        // as its URI.
        System.out.println("openUrl: " + shadowOf(main).getNextStartedActivity().getData());
        module.gamSocial();
        System.out.println("gamSocial: " + shadowOf(main).getNextStartedActivity().getData());
        module.toEvaluateForSdk();
        System.out.println("toEvaluateForSdk: " + shadowOf(main).getNextStartedActivity().getData());
        module.openLinksForSdk("{\"url\":\"https://example.com/event\"}");
        System.out.println("openLinksForSdk: in-app web view at " + webViewUrl());
        module.openCustomerService();
        System.out.println("openCustomerService: in-app web view at " + webViewUrl());

        RecordingPromise back = new RecordingPromise();
        module.backPressCallBack(back);
        // onBackPressed is called directly; with a back promise registered, it resolves that
        // promise instead of showing the exit dialog.
        main.onBackPressed();
        System.out.println("back key: " + back.outcome);
        RecordingPromise logout = new RecordingPromise();
        module.wd_logoutCallBack(logout);
        module.deleteUserAccount();
        System.out.println("deleteUserAccount: " + logout.outcome);
        module.exitGame();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("exitGame confirmed, game finishing: " + main.isFinishing());
    }

    /**
     * Finds the WebView as the first child of the latest dialog's content view, where
     * go_internal_web puts it, and returns the last URL loaded into it.
     */
    private static String webViewUrl() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }
}
