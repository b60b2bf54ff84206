/*
 * Obtains an ID token for the SDK by two routes: the classic account-picker intent and the One Tap
 * identity flow. Both store the caller's callback in the shared singleton and launch a system UI
 * with request code 9001 or 9002. They rely on the host activity forwarding its results to
 * onActivityResult, which extracts the token and reports success or an error to that stored
 * callback. One Tap repeats its request once with the same options before reporting failure.
 * Sign-out helpers end the classic session and revoke access, or end the One Tap session.
 */
package google.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.black.tools.log.BlackLog;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.callback.Callback;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * GPSignIn Helper
 */
public class GoogleSignInHelper {
    private static final String logTag = "GPSignInHelper";

    /**
     * Created lazily by getInstance; both sign-in routes share its stored callback.
     */
    private static GoogleSignInHelper instance;
    /**
     * Set by oneTapSignIn, and by signIn when it launches the picker; a later call replaces it, so
     * only the latest caller receives the result delivered through onActivityResult.
     */
    private ISDK.Callback<String> callback;

    private GoogleSignInHelper() {
    }

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both passed the outer test from each creating one.
     */
    public static GoogleSignInHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleSignInHelper.class) {
                if (instance == null) {
                    instance = new GoogleSignInHelper();
                }
            }
        }
        return instance;
    }

    /**
     * True only when a cached, unexpired account exists and carries an Account object; an expired
     * account counts as signed out because getLastSignedInAccount returns null for it.
     */
    public boolean isSignedIn(Context context) {
        GoogleSignInAccount account = getLastSignedInAccount(context);
        return account != null && account.getAccount() != null;
    }

    /**
     * Builds a client with the same options used for sign-in, then signs out and revokes granted
     * access; neither returned task is awaited here.
     */
    public void signOut(Activity activity) {
        GoogleSignInClient googleSignInClient = getGoogleSignInClient(activity);
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
            googleSignInClient.revokeAccess();
        }
    }

    /**
     * A cached, unexpired account answers at once with its ID token and the callback is not
     * stored; otherwise the callback is kept and the picker is launched with code 9001, whose
     * result must reach onActivityResult.
     */
    public void signIn(Activity activity, ISDK.Callback<String> callback) {
        GoogleSignInAccount account = getLastSignedInAccount(activity);
        if (account != null) {
            callback.onSuccess(account.getIdToken());
        } else {
            this.callback = callback;
            Intent signInIntent = getGoogleSignInClient(activity).getSignInIntent();
            activity.startActivityForResult(signInIntent, 9001);
        }
    }

    /**
     * Returns null both when nothing is cached and when the cached account has expired.
     */
    public GoogleSignInAccount getLastSignedInAccount(Context context) {
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (lastAccount == null || lastAccount.isExpired()) {
            return null;
        } else {
            return lastAccount;
        }
    }

    // <editor-fold desc="OneTapSignIn">
    private static BeginSignInRequest signInRequest;
    /**
     * Created from the first activity that starts One Tap and reused afterwards; onActivityResult
     * reads code 9002 credentials from it.
     */
    private static SignInClient oneTapClient;

    /**
     * First One Tap attempt: requests an ID token for the game's server client ID, offers every
     * device account and auto-selects when only one fits. Success opens the UI; failure goes to
     * onOneTapFailure, which tries once more.
     */
    public void oneTapSignIn(Activity activity, ISDK.Callback<String> callback) {
        this.callback = callback;
        if(oneTapClient == null){
            oneTapClient = Identity.getSignInClient(activity);
        }
        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(GameConfig.getGoogleClientId())
                        // Show all accounts, not only those used to sign in before.
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                // Automatically sign in when exactly one credential is retrieved.
                .setAutoSelectEnabled(true)
                .build();
        // Listeners are bound to the activity, so the Task API drops them if the activity stops
        // before the request completes.
        oneTapClient.beginSignIn(signInRequest).addOnSuccessListener(activity, result -> {
            startOneTapUi(activity,result);
        }).addOnFailureListener(activity, e -> {
            onOneTapFailure(activity,e);
        });
    }

    /**
     * Launches the pending intent with code 9002; if sending fails, a second request is made
     * instead of reporting an error.
     */
    private void startOneTapUi(Activity activity,BeginSignInResult result) {
        try {
            activity.startIntentSenderForResult(
                    result.getPendingIntent().getIntentSender(), 9002,
                    null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(logTag,"Couldn't start One Tap UI: " + e.getLocalizedMessage());
            // Fall back to a second One Tap request
            beginOneTapSignIn(activity);
        }
    }

    /**
     * Second attempt with identical options; its failures go to the callback instead of being
     * retried, which limits the retries to one.
     */
    private void beginOneTapSignIn(Activity activity){
        if(oneTapClient == null){
            oneTapClient = Identity.getSignInClient(activity);
        }
        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(GameConfig.getGoogleClientId())
                        // Show all accounts, not only those used to sign in before.
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                // Automatically sign in when exactly one credential is retrieved.
                .setAutoSelectEnabled(true)
                .build();
        oneTapClient.beginSignIn(signInRequest).addOnSuccessListener(activity, result -> {
            startOneTapUiReportError(activity,result);

        }).addOnFailureListener(activity, e -> {
            onOneTapRegisterFailure(e);
        });
    }

    private void onOneTapFailure(Activity activity,Exception e){
        // First One Tap request failed; try once more before reporting an error.
        Log.d(logTag,"one login:"+e.getLocalizedMessage());
        // Example: first request fails, this starts the second; if that also fails,
        // onOneTapRegisterFailure reports ERR_GP_ONETAP_LOGIN_NOT_EXIST.
        beginOneTapSignIn(activity);
    }

    /**
     * Same launch as startOneTapUi but ends the chain: a send failure reports
     * ERR_GP_ONETAP_LOGIN_UNKNOWN.
     */
    private void startOneTapUiReportError(Activity activity,BeginSignInResult result){
        try {
            activity.startIntentSenderForResult(
                    result.getPendingIntent().getIntentSender(), 9002,
                    null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(logTag,"Couldn't start One Tap UI: " + e.getLocalizedMessage());
            if(callback!=null){
                callback.onError(SdkError.ERR_GP_ONETAP_LOGIN_UNKNOWN);
            }
        }
    }

    /**
     * Does nothing if One Tap was never started, because the client is created lazily.
     */
    public void signOutOneTap(){
        if(oneTapClient!=null){
            oneTapClient.signOut();
        }
    }

    private void onOneTapRegisterFailure(Exception e){
        Log.d(logTag," oneTapRegister:"+e.getLocalizedMessage());
        if(callback!=null){
            callback.onError(SdkError.ERR_GP_ONETAP_LOGIN_NOT_EXIST);
        }
    }

    // </editor-fold>

    private GoogleSignInClient getGoogleSignInClient(Activity activity) {
        // Asks for the ID token for the game's server client ID plus profile, email and ID; signIn
        // and signOut each build a client from these same options.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GameConfig.getGoogleClientId())
                .requestProfile()
                .requestEmail()
                .requestId()
                .build();
        return GoogleSignIn.getClient(activity, signInOptions);
    }

    /**
     * A null account yields an empty string through onSuccess rather than an error; an
     * ApiException yields its status code and message.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (callback != null) {
                callback.onSuccess(account == null ? "" : account.getIdToken());
            }
        } catch (ApiException e) {
            BlackLog.showLogW(logTag, "signInResult:failed code=" + e.getStatusCode() + " Message:" + e.getMessage());
            if (callback != null) {
                callback.onError(new ErrorInfo(e.getStatusCode(), e.getMessage()));
            }
        }
    }

    private void handleOneTapCredential(SignInCredential credential){
        try {
            // Get the ID token from credential.
            String idToken = credential.getGoogleIdToken();
            // A null or empty token counts as failure and reports ERR_GP_ONETAP_LOGIN_FAILE.
            if (TextUtils.isEmpty(idToken)) {
                BlackLog.showLogD(logTag,"Got ID token.:"+idToken);
                if(callback!=null){
                    callback.onError(SdkError.ERR_GP_ONETAP_LOGIN_FAILE);
                }
            } else {
                if(callback!=null){
                    callback.onSuccess(idToken);
                }
            }
        } catch (Exception e) {
            BlackLog.showLogE(logTag, "Exception-：" + e.toString());
            if(callback!=null){
                callback.onError(SdkError.ERR_GP_ONETAP_LOGIN_UNKNOWN);
            }
        }
    }

    /**
     * The host activity must forward its results here; codes other than 9001 and 9002 are ignored,
     * and resultCode is not read, so success or failure comes from the returned data alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == 9002) {
            try {
                // Throws ApiException when the intent holds no credential; its status code and
                // message then go to the callback.
                SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                handleOneTapCredential(credential);
            }catch (ApiException e){
                // The ID token request failed.
                BlackLog.showLogE(logTag, "ApiException-：" + e.toString());
                if (callback != null) {
                    callback.onError(new ErrorInfo(e.getStatusCode(), e.getMessage()));
                }
            }
        }
    }


}
