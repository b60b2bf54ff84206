/*
 * Carries out the native actions the bridge module asks for: Google sign-in and sign-out, Play
 * Store purchases and product queries, links, in-app web pages, dialogs and event reports.
 * onCreate must run before any of them, since it initialises GameConfig and registers this
 * activity with WalnutActivityManager. Results go back to JS by settling promise fields on the
 * module, which module() fetches from WalnutReactManager on each call. Most callers read a promise
 * field straight off module() with no null check on the module, so the module must be registered
 * by then. All role events share reportRoleEvent, which copies the ROLE_FIELDS from the JSON into
 * an ordered map for EventReportServer.
 */
package com.an.kbx.global.unlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.facebook.react.bridge.Promise;
import com.google.android.play.store.PlayStore;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.OrderInfo;
import com.welnemex.sdk.server.EventReportServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import google.signin.GoogleSignInHelper;

/**
 * The game's main activity, which the splash launches. React Native's own activity needs its
 * native engine, so this is a plain Activity; the bridge module reaches it through
 * WalnutActivityManager and its promises are settled here through WalnutReactManager.
 */
public class MainActivity extends Activity {

    /**
     * The role fields that every role event carries, read from the report JS sends.
     */
    private static final String[] ROLE_FIELDS = {"roleId", "roleName", "roleLevel", "serverId", "serverName"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application-wide settings read later, such as the URLs and the face-painting image,
        // need GameConfig.init to have run first.
        GameConfig.init(this);
        // Registering here is how the bridge module reaches this activity; a later MainActivity
        // replaces this one in the holder.
        WalnutActivityManager.getInstance().setActivity(this);
        // The content is an empty FrameLayout; dialogs and web views appear over it as their own
        // windows.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, so that the sign-in started in
        // login can finish.
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back key goes to JS once through the registered promise; JS registers again. With none
     * registered, the exit dialog shows.
     */
    @Override
    public void onBackPressed() {
        WalnutReactModule module = module();
        if (module != null && module.backPressPromise != null) {
            // The field is cleared before resolving, so a second press before JS registers again
            // shows the exit dialog instead of resolving a settled promise.
            Promise promise = module.backPressPromise;
            module.backPressPromise = null;
            promise.resolve(true);
        } else {
            showExitGameDialog();
        }
    }

    private WalnutReactModule module() {
        return WalnutReactManager.getInstance().getWalnutReactModule();
    }

    /**
     * The sign-in outcome settles loginPromise: the ID token on success, code LOGIN_CANCEL on
     * cancel, or the error code as text with its message, so SdkError's 3002 rejects with "3002".
     */
    public void login() {
        GoogleSignInHelper.getInstance().signIn(this, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String idToken) {
                module().loginPromise.resolve(idToken);
            }

            @Override
            public void onCancel() {
                module().loginPromise.reject("LOGIN_CANCEL", "Google sign-in was cancelled");
            }

            @Override
            public void onError(ErrorInfo error) {
                module().loginPromise.reject(String.valueOf(error.getCode()), error.getMessage());
            }
        });
    }

    public void deleteUserAccount() {
        // Both the regular Google sign-in and One Tap are signed out before JS hears of it;
        // logoutPromise is resolved but left set.
        GoogleSignInHelper.getInstance().signOut(this);
        GoogleSignInHelper.getInstance().signOutOneTap();
        if (module().logoutPromise != null) {
            module().logoutPromise.resolve(true);
        }
    }

    public void showExitGameDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit_game_title)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void go_inPay(OrderInfo orderInfo) {
        // Only a paid item is consumed; the player sees the outcome as a short toast, and no
        // promise is settled here.
        boolean paid = PlayStore.purchase(this, orderInfo.getProductId());
        if (paid) {
            PlayStore.consume(orderInfo.getProductId());
        }
        BlackLog.Toast(this, getString(paid ? R.string.payment_done : R.string.payment_failed), false);
    }

    /**
     * A redeemed promo code is an owned purchase of the order's SKU: consumed, and the order id
     * goes to JS. Not owned: the promise is rejected.
     */
    public void go_promoCodeBuy(OrderInfo orderInfo) {
        // The promise is read once, so the check and the settle use the same one; with none
        // registered, an owned item is still consumed.
        Promise promise = module().promoCodeBuyPromise;
        if (PlayStore.isOwned(orderInfo.getProductId())) {
            PlayStore.consume(orderInfo.getProductId());
            if (promise != null) {
                promise.resolve(orderInfo.getOrderId());
            }
        } else if (promise != null) {
            promise.reject("NOT_OWNED", "No redeemed promo code for " + orderInfo.getProductId());
        }
    }

    /**
     * Expects {"productIds": [...]}; the store's details go to JS as a JSON array.
     */
    public void go_get_inpay_product_details_list(String json) throws JSONException {
        // A missing productIds key makes getJSONArray throw JSONException to the caller before the
        // store is queried.
        JSONArray details = PlayStore.queryProductDetails(this, new JSONObject(json).getJSONArray("productIds"));
        if (module().getLocalProductsPromise != null) {
            module().getLocalProductsPromise.resolve(details.toString());
        }
    }

    public void openUrl(String url) {
        // With no activity able to view the URI, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void go_internal_web(String url) {
        WebView webView = new WebView(this);
        // JavaScript is on, and a plain WebViewClient keeps link navigation inside this WebView
        // rather than handing it to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // The page fills a full-screen dialog with no action bar; cancelling the dialog closes it.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Material_NoActionBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
    }

    public void go_gam_social() {
        // The social link opens outside the app, while customer service below opens in the in-app
        // web view.
        openUrl(GameConfig.getGameSocialUrl());
    }

    public void go_open_customer_service() {
        go_internal_web(GameConfig.getCustomerServiceUrl());
    }

    public void go_five_star() {
        // A market: link to this app's own store listing, built from the package name.
        openUrl("market://details?id=" + getPackageName());
    }

    public void go_cdn_error(String url, String desc) {
        // LinkedHashMap keeps url ahead of desc in the report.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("url", url);
        fields.put("desc", desc);
        EventReportServer.getInstance().receive("cdn_error", fields);
    }

    public void go_reportRoleCreate(JSONObject data) throws JSONException {
        // Each go_report method differs only in the event name it passes to reportRoleEvent.
        reportRoleEvent("role_create", data);
    }

    /**
     * Entering the game also shows the face-painting image; closing it resolves the promise.
     */
    public void go_reportRoleEnter(JSONObject data) throws JSONException {
        reportRoleEvent("role_enter", data);
        // With FACE_PAINTING_IMAGE absent this is 0, so no dialog shows and facePaintingPromise is
        // never settled.
        int image = GameConfig.getFacePaintingResId();
        if (image > 0) {
            ImageView view = new ImageView(this);
            view.setImageResource(image);
            new AlertDialog.Builder(this)
                    .setView(view)
                    .setPositiveButton(R.string.close, null)
                    .setOnDismissListener(dialog -> {
                        // The listener runs on any dismissal, not only the Close button.
                        if (module().facePaintingPromise != null) {
                            module().facePaintingPromise.resolve(true);
                        }
                    })
                    .show();
        }
    }

    public void go_reportRoleLevelUp(JSONObject data) throws JSONException {
        reportRoleEvent("role_level_up", data);
    }

    public void go_reportServerEnter(JSONObject data) throws JSONException {
        reportRoleEvent("server_enter", data);
    }

    public void go_reportRoleCompleteNewbie(JSONObject data) throws JSONException {
        reportRoleEvent("role_complete_newbie", data);
    }

    public void go_reportRoleCompleteAllDailyTask(JSONObject data) throws JSONException {
        reportRoleEvent("role_complete_all_daily_task", data);
    }

    public void go_reportRoleJoinGameGuild(JSONObject data) throws JSONException {
        reportRoleEvent("role_join_game_guild", data);
    }

    /**
     * getString throws JSONException on a missing field, so nothing is reported; Android's
     * JSONObject coerces numbers, so roleLevel 1 is sent as "1".
     */
    private void reportRoleEvent(String event, JSONObject data) throws JSONException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : ROLE_FIELDS) {
            fields.put(field, data.getString(field));
        }
        EventReportServer.getInstance().receive(event, fields);
    }
}
