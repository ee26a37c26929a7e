/*
 * Keeps the app's single sign-in account in the Android AccountManager and mirrors its state in
 * static fields: the access token, a cached login response parsed from account user data, and a
 * logged-in flag. onLogin writes the token and the JSON login response into the account, starts
 * the Jabber connection and publishes the response on a BehaviorSubject. refreshUserInfo rewrites
 * the stored response and publishes it again. Logout goes through a network request whose success
 * and failure both end in onLogout, which removes every account of the type, clears cached state
 * and restarts the auth screen. Most reads go through getInstance, which also refreshes the
 * logged-in flag as a side effect.
 */
package com.fenvitix.messenger.modules.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.requests.LogoutRequest;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.CrashlyticsHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.PhotoUtils;
import com.fenvitix.messenger.modules.common.jabber.JabberMainManager;
import com.fenvitix.messenger.modules.common.jabber.JabberSendMessagesManager;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.userprofile.requests.UserInfoRequest;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.gson.Gson;
import com.sromku.simple.fb.SimpleFacebook;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Account subtype fixed to TYPE; all shared login state lives in static fields, so instances carry
 * only the name and type.
 */
public class FuzdAccount extends Account {

    public static final String TYPE = "com.fenvitix.messenger";
    public static final String USER_DATA_LOGIN_RESPONSE = "user_data_login_response";
    public static final String USER_DATA_FACEBOOK_INFO = "user_data_facebook_info";

    /**
     * A BehaviorSubject replays the latest login response to each new subscriber, so screens that
     * subscribe after a login or profile refresh still get the current value; logout emits nothing
     * here.
     */
    private static final BehaviorSubject<LoginResponse> loginResponseObs = BehaviorSubject.create();
    /**
     * Cheap answer for isLogged(context, true); only getInstance, onLogin and onLogout update it,
     * so it can lag behind the AccountManager until one of them runs.
     */
    private static boolean isLogged;
    /**
     * Set once at class load from the stored auth token, so a restarted process starts with the
     * token saved by an earlier login, or "" when there is not exactly one account.
     */
    private static String mAuth = getAuthTokenFromManager();
    private static String translateToken;
    /**
     * Lazily parsed copy of USER_DATA_LOGIN_RESPONSE; set to null whenever the stored JSON is
     * rewritten, so the next getLoginResponse reads and parses it again.
     */
    private static LoginResponse mCachedLoginResponse;
    /**
     * Stops performLogout from queuing a second logout request while one is pending; onLogout
     * clears it at its end.
     */
    private static boolean logoutInProgress;

    public FuzdAccount(String name) {
        super(name, TYPE);
    }

    public FuzdAccount(Parcel in) {
        super(in);
    }

    @Nullable
    public static LoginResponse getLoginResponse() {
        // Only the first call after the cache is cleared touches AccountManager and Gson; later
        // calls return the cached object.
        if (mCachedLoginResponse == null) {
            Account account = getInstance(Application.getInstance());
            String userData;
            if (account == null) {
                return null;
            }
            try {
                userData = AccountManager.get(Application.getInstance()).getUserData(account, USER_DATA_LOGIN_RESPONSE);
            } catch (Exception e) {
                FLog.w(FuzdAccount.class.getSimpleName() + " get user data error " + e);
                e.printStackTrace();
                return null;
            }
            try {
                // Empty or missing user data leaves the cache null, and the method returns null
                // without logging out.
                if (!TextUtils.isEmpty(userData)) {
                    mCachedLoginResponse = new Gson().fromJson(userData, LoginResponse.class);
                }
            } catch (Exception e) {
                FLog.e(FuzdAccount.class.getSimpleName() + " parse userdata error " + e);
                // Stored JSON that Gson cannot parse starts a full logout; the cache stays null,
                // so null is returned.
                hardLogout(e);
            }
        }
        return mCachedLoginResponse;
    }


    @Nullable
    public static Account getInstance(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(TYPE);
        Account account;
        // Zero accounts and more than one are both treated as logged out; only exactly one counts.
        // For example, two accounts of this type give null and set isLogged to false.
        if (accounts.length != 1) {
            isLogged = false;
            account = null;
        } else {
            isLogged = true;
            account = accounts[0]; // Get account
        }
        return account;
    }

    public static void performLogout(final Context context) {
        // logoutInProgress is a plain static flag with no synchronization; it is checked and set
        // on the calling thread.
        if (!logoutInProgress) {
            logoutInProgress = true;
            RequestQueue queue = Application.getInstance().getMainRequestQueue();

            queue.add(new LogoutRequest(response -> {
                onLogout(context, null);

            }, error -> {
                // Success and failure both log out locally; only a FuzdBaseError passes its code
                // and text on to the auth screen, and any other error passes null.
                onLogout(context, error instanceof FuzdBaseError ? (FuzdBaseError) error : null);
            }));
        }
    }

    public static void onLogout(Context context, @Nullable FuzdBaseError error) {
        isLogged = false;

        PhotoUtils.clearPicFolder();

        AccountManager accountManager = AccountManager.get(context);

        Account[] accounts = accountManager.getAccountsByType(TYPE);

        for (Account account : accounts) {
            // removeAccount is asynchronous and the empty callback ignores its result, so the
            // accounts may still exist when the activity below starts.
            accountManager.removeAccount(account, future -> {

            }, new Handler(Looper.getMainLooper()));
        }

        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(AuthActivity.EXTRA_START_APPLICATION, true);
        if (error != null) {
            intent.putExtra(AuthActivity.EXTRA_ERROR_CLASS_SIMPLE_NAME, error.getClass().getSimpleName());
            intent.putExtra(AuthActivity.EXTRA_ERROR_CODE, error.getParsedResponse().code);
            intent.putExtra(AuthActivity.EXTRA_ERROR_TEXT, error.getParsedResponse().text);
        }
        // NEW_TASK lets this start from a non-Activity context, such as the Application passed by
        // hardLogout; CLEAR_TASK drops the existing back stack so the auth screen starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        mCachedLoginResponse = null;
        setAuth("");

        // The Jabber connection is dropped after the cached response and token are cleared.
        JabberMainManager.getInstance().disconnectAndDropConnection(false);
        logoutInProgress = false;
    }

    public static void onLogin(LoginResponse loginInfo) {
        FLog.d("Fuzd Account: onLogin");
        FuzdAccount.mCachedLoginResponse = null;
        AccountManager am = AccountManager.get(Application.getInstance());
        Account account = getInstance(Application.getInstance());
        // The token is saved as the AccountManager auth token under the account type;
        // getAuthTokenFromManager reads it back with peekAuthToken.
        am.setAuthToken(account, account.type, loginInfo.access_token);
        am.setUserData(account, USER_DATA_LOGIN_RESPONSE, new Gson().toJson(loginInfo));
        // Facebook info is stored only when SimpleFacebook holds an access token; otherwise any
        // earlier USER_DATA_FACEBOOK_INFO value is left in place.
        if (SimpleFacebook.getInstance() != null && SimpleFacebook.getInstance().getAccessToken() != null) {
            am.setUserData(account, USER_DATA_FACEBOOK_INFO, new Gson().toJson(new FacebookInfo(SimpleFacebook.getInstance().getAccessToken())));
        }

        if (BuildConfig.CRASHLYTICS_ENABLED) {
            // The "" + prefix turns a null field into the string "null" instead of passing null.
            Crashlytics.setString(CrashlyticsHelper.EXTRA_FUZD_USER_ID, "" + loginInfo.getUserInfo().id);
            Crashlytics.setString(CrashlyticsHelper.EXTRA_FUZD_USER_NAME, "" + loginInfo.getUserInfo().username);
            Crashlytics.setString(CrashlyticsHelper.EXTRA_FUZD_USER_EMAIL, "" + loginInfo.getUserInfo().email);
        }

        setAuth(loginInfo.access_token);
        isLogged = true;

        JabberMainManager jm = JabberMainManager.getInstance();
        jm.asyncConnectAndLogin(loginInfo.getUserInfo());
        // Published last, after the account, token and flag are set, so subscribers see a complete
        // logged-in state.
        loginResponseObs.onNext(loginInfo);
    }


    @Nullable
    public static String getAccessToken() {
        return mAuth;
    }

    /**
     * Updates only the in-memory token; the AccountManager copy is written in onLogin.
     */
    public static void setAuth(@NonNull String auth) {
        mAuth = auth;
    }

    @NonNull
    private static String getAuthTokenFromManager() {
        String token;
        Application context = Application.getInstance();
        Account account = getInstance(context);
        if (account == null) {
            token = "";
        } else {
            AccountManager am = AccountManager.get(context);
            // peekAuthToken returns the stored token without prompting; null becomes "", so this
            // method never returns null.
            token = am.peekAuthToken(account, account.type);
            if (token == null) {
                token = "";
            }
        }
        return token;
    }


    /**
     * lightCheck true reads the static flag; false queries AccountManager and refreshes the flag
     * through getInstance.
     */
    public static boolean isLogged(Context context, boolean lightCheck) {
        if (lightCheck) {
            return isLogged;
        } else {
            return getInstance(context) != null;
        }
    }

    public static FacebookInfo getFacebookInfo() {
        AccountManager am = AccountManager.get(Application.getInstance());
        Account[] accounts = am.getAccountsByType(TYPE);
        if (accounts.length != 1) {
            return null;
        } else {
            Account account = accounts[0];
            // Gson returns null for null JSON, so an account without stored Facebook data gives
            // null here as well.
            return new Gson().fromJson(am.getUserData(account, USER_DATA_FACEBOOK_INFO), FacebookInfo.class);
        }
    }

    private static void hardLogout(Exception e) {
        e.printStackTrace();
        FLog.w(FuzdAccount.class.getSimpleName() + " Hard Logout: Fuzd Account not consistent! probably api changed!");
        onLogout(Application.getInstance(), null);
        try {
            // Blocks the calling thread for one second after onLogout has started the auth
            // activity.
            Thread.sleep(1000);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    public static void setTranslatorToken(String microsoftToken) {
        translateToken = microsoftToken;
    }

    public static String getTranslateToken() {
        return translateToken;
    }

    /**
     * Wraps a Volley request in an Observable; a missing login response completes without
     * emitting, and take(1) ends after the first response. The last lambda hands UserInfoRequest a
     * way to run this method again.
     */
    public static void asyncRefreshUserInfoNetwork() {

        Observable.OnSubscribe<UserInfoResponse> onSubscribe = o -> {
            LoginResponse loginResponse = getLoginResponse();
            if (loginResponse == null) {
                o.onCompleted();
                return;
            }
            RequestQueue queue = Application.getInstance().getMainRequestQueue();
            int userId = loginResponse.getUserInfo().id;
            UserInfoRequest request = new UserInfoRequest(userId,
                    response -> o.onNext(response),
                    error -> o.onError(error),
                    queue, () -> asyncRefreshUserInfoNetwork());

            queue.add(request);
        };

        // Subscription and delivery both run on the io scheduler, so refreshUserInfo runs off the
        // main thread; errors are only logged.
        Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .take(1)
                .subscribe(userInfoResponse -> refreshUserInfo(userInfoResponse), throwable -> FLog.e(FuzdAccount.class.getSimpleName() + " Error in asyncRefreshUserInfoNetwork: " + throwable));

    }

    /**
     * Merges a fresh user-info response into the stored login response. The token and Facebook
     * flags come from the old response and result from the new one, then the old blocked list is
     * copied onto the new user info.
     */
    public static void refreshUserInfo(UserInfoResponse newUserInfoResponse) {
        LoginResponse oldLoginResponse = getLoginResponse();
        if (oldLoginResponse != null) {
            LoginResponse newLoginResponse = new LoginResponse();
            newLoginResponse.access_token = oldLoginResponse.access_token;
            newLoginResponse.isFacebookLogin = oldLoginResponse.isFacebookLogin;
            newLoginResponse.fb_first_login = oldLoginResponse.fb_first_login;
            newLoginResponse.result = newUserInfoResponse.result;
            newLoginResponse.getUserInfo().blocked_list = oldLoginResponse.getUserInfo().blocked_list;
            refreshUserInfo(newLoginResponse);

            // A changed language_id sends a language broadcast over Jabber after the new data is
            // stored.
            if (!newUserInfoResponse.getUserInfo().language_id.equals(oldLoginResponse.getUserInfo().language_id)) {
                JabberSendMessagesManager.getInstance().sendLanguageBroadcast();
            }
        }
    }

    /**
     * Clears the cache before writing, so the next getLoginResponse parses the new JSON instead of
     * returning the old object.
     */
    public static void refreshUserInfo(LoginResponse newLoginResponse) {
        AccountManager am = AccountManager.get(Application.getInstance());
        Account account = getInstance(Application.getInstance());
        mCachedLoginResponse = null;
        am.setUserData(account, USER_DATA_LOGIN_RESPONSE, new Gson().toJson(newLoginResponse));
        loginResponseObs.onNext(newLoginResponse);
    }

    public static BehaviorSubject<LoginResponse> getLoginResponseObs() {
        return loginResponseObs;
    }

    /**
     * After a 200 ms delay getInstance runs only to update isLogged; its returned account is
     * discarded.
     */
    public static void onAccountChanged(Context context) {
        // Re-check the account state shortly after the change, on the main thread
        Observable.just("").delay(200, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    getInstance(context);
                });
    }

    /**
     * The password is set only when exactly one account exists; otherwise an error is logged.
     */
    public static void setNewPassword(String newPassword) {
        Application context = Application.getInstance();
        Account account = getInstance(context);
        if (account != null) {
            AccountManager.get(context).setPassword(account, newPassword);
        } else {
            FLog.e(FuzdAccount.class.getSimpleName() + " setNewPassword user not logged!");
        }
    }

    /**
     * Gson writes these two public fields into USER_DATA_FACEBOOK_INFO and reads them back in
     * getFacebookInfo.
     */
    public static class FacebookInfo {
        public String userId;
        public String accessToken;

        public FacebookInfo(AccessToken accessToken) {
            userId = accessToken.getUserId();
            this.accessToken = accessToken.getToken();
        }
    }

}
