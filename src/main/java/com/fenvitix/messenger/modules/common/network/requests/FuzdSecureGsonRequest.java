/*
 * Adds the stored access token to the request parameters and wraps the caller's error listener to
 * handle authentication failures. When the server reports that the user is not logged in or is
 * signed in from another device, a re-login request is queued on retryRequestQueue instead of
 * reporting the error. A wrong email or password on any URL other than logout logs the account
 * out. All other errors reach the caller's listener.
 */
package com.fenvitix.messenger.modules.common.network.requests;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.errors.FuzdIncorrectEmailPasswordError;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.CrashlyticsHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.errors.FuzdUserNotLoggedInError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdUserSignedFromAnotherDeviceError;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

import java.util.Map;

import rx.functions.Action0;

public class FuzdSecureGsonRequest<T extends FuzdBaseResponse> extends FuzdBaseRequest<T> {


    public FuzdSecureGsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener,
                                 RequestQueue retryRequestQueue,
                                 Action0 actionForRetry) {
        // The caller's errorListener is not given to the base class. This lambda decides whether
        // it is called at all, and the re-login and logout branches never call it.
        super(url, clazz, listener, error -> {
            FLog.e(error.getLocalizedMessage());
            //
            // if user is not logged in let's LogIn him again
            //
            if (error instanceof FuzdUserNotLoggedInError ||
                    error instanceof FuzdUserSignedFromAnotherDeviceError) {
                FLog.d("    Re-login request");
                // login request
                if (retryRequestQueue == null) {
                    FLog.w("retryRequestQueue is null!");
                    // Without a queue no re-login can be sent, so the original error goes to the
                    // caller.
                    errorListener.onErrorResponse(error);
                } else if (FuzdAccount.getInstance(Application.getInstance()) == null) {
                    FLog.w("FuzdAccount.getInstance() is null!");
                    CrashlyticsHelper.logException(new RuntimeException("FuzdAccount.getInstance() is null!"));
                    errorListener.onErrorResponse(error);
                } else {
                    // The original error is handed to FuzdApiHelper together with actionForRetry,
                    // and the caller's listener hears nothing more from this request.
                    retryRequestQueue.add(
                            FuzdApiHelper.getRequestForRelogin(
                                    actionForRetry,
                                    (FuzdBaseError) error
                            ));
                }
            } else if ((error instanceof FuzdIncorrectEmailPasswordError) &&
                    !url.equals(FuzdApi.User.Logout.URL)){
                // logout user manually
                FuzdAccount.performLogout(Application.getInstance());
            } else {
                errorListener.onErrorResponse(error);
            }
        });
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        String accessToken = FuzdAccount.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            // An empty or null token is only logged, and the request is still sent without
            // access_token.
            FLog.e(getClass().getSimpleName() + " access token is null!");
        } else {
            params.put("access_token", accessToken);
        }
        return params;
    }

}
