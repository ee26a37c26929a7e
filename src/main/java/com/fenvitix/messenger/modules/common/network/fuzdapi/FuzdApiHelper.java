package com.fenvitix.messenger.modules.common.network.fuzdapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.errors.FuzdIncorrectEmailPasswordError;
import com.fenvitix.messenger.modules.auth.requests.FacebookLoginRequest;
import com.fenvitix.messenger.modules.auth.requests.LoginRequest;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.functions.Action0;

public class FuzdApiHelper {

    /** System property that points the app at another API host (must end in "/"). */
    public static final String BASE_URL_PROPERTY = "fuzd.base_url";

    private static final String PREFERENCES = "fuzd_api_preferences";
    private static final String PREF_DEVICE_UUID = "device_uuid";
    private static final String PLATFORM = "android";

    private static final int TIMEOUT_MS = 20000;
    private static final int MAX_NUM_RETRIES = 1;
    private static final float BACKOFF_MULTIPLIER = 1f;

    private static String deviceUUID;

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, BuildConfig.FUZD_BASE_URL);
    }

    /**
     * A random id of this installation, kept in the app's preferences
     */
    public static synchronized String getDeviceUUID() {
        if (deviceUUID == null) {
            SharedPreferences preferences = Application.getInstance()
                    .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            deviceUUID = preferences.getString(PREF_DEVICE_UUID, null);
            if (deviceUUID == null) {
                deviceUUID = UUID.randomUUID().toString();
                preferences.edit().putString(PREF_DEVICE_UUID, deviceUUID).apply();
            }
        }
        return deviceUUID;
    }

    /**
     * @return a new (mutable) map with the params that every request sends
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_uuid", getDeviceUUID());
        params.put("platform", PLATFORM);
        params.put("api_version", BuildConfig.FUZD_API_VERSION);
        return params;
    }

    /**
     * Adds the params that the login/sign up requests send about this device and app
     */
    public static void addCommonAuthParams(Map<String, String> params) {
        params.put("app_version", BuildConfig.VERSION_NAME);
        params.put("device_name", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("os_version", "" + Build.VERSION.RELEASE);
    }

    public static int getTimeoutMs() {
        return TIMEOUT_MS;
    }

    public static int getMaxNumRetries() {
        return MAX_NUM_RETRIES;
    }

    public static float getBackoffMultiplier() {
        return BACKOFF_MULTIPLIER;
    }

    /**
     * A request that logs in again with the stored account (as it was made: e-mail and password, or Facebook),
     * stores the new access token and then runs actionForRetry (if not null).
     * If the server refuses the stored credentials, the user is logged out locally.
     */
    public static Request<?> getRequestForRelogin(Action0 actionForRetry, FuzdBaseError error) {
        FLog.d(FuzdApiHelper.class.getSimpleName() + " re-login after: " + error);

        Response.Listener<LoginResponse> listener = response -> {
            FLog.d(FuzdApiHelper.class.getSimpleName() + " re-login done");
            FuzdAccount.setAuth(response.access_token);
            if (actionForRetry != null) {
                actionForRetry.call();
            }
        };

        Response.ErrorListener errorListener = reloginError -> {
            FLog.e(FuzdApiHelper.class.getSimpleName() + " re-login failed: " + reloginError);
            if (reloginError instanceof FuzdIncorrectEmailPasswordError) {
                // the stored credentials are no longer valid
                FuzdAccount.onLogout(Application.getInstance(), (FuzdBaseError) reloginError);
            }
        };

        LoginResponse loginResponse = FuzdAccount.getLoginResponse();
        if (loginResponse != null && loginResponse.isFacebookLogin) {
            return new FacebookLoginRequest(listener, errorListener, null, null);
        } else {
            return new LoginRequest(listener, errorListener);
        }
    }

    public static void showAlertOnError(VolleyError error, BaseFragment fragment) {
        String message = error.getLocalizedMessage();
        if (TextUtils.isEmpty(message)) {
            message = Application.getInstance().getString(R.string.fuzd_is_on_a_break_for_maintenence);
        }
        AlertDialogHelper.showError(fragment, message);
    }
}
