/*
 * Sends a password change with the new password and its confirmation as form parameters. Only
 * after the server replies successfully does it record the new password on the stored account, and
 * then it notifies the listener.
 */
package com.fenvitix.messenger.modules.settings.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.settings.responses.ChangePasswordResponse;

import java.util.Map;

import rx.functions.Action0;

public class ChangePasswordRequest extends FuzdSecureGsonRequest<ChangePasswordResponse> {
    private final String password;
    private final String confirmPassword;

    public ChangePasswordRequest(Response.Listener<ChangePasswordResponse> listener, Response.ErrorListener errorListener, String password, String confirmPassword, RequestQueue retryRequestQueue, Action0 actionForRetry) {
        super(FuzdApi.User.ChangePassword.URL, ChangePasswordResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Parameters supplied by the parent are kept, and the two password fields are added to
        // them.
        Map<String, String> params = super.getParams();
        params.put("password", this.password);
        params.put("confirm_password", this.confirmPassword);
        return params;
    }

    @Override
    protected void deliverResponse(ChangePasswordResponse response) {
        // The stored password changes only when a response is delivered. On an error the old
        // password stays in place.
        FuzdAccount.setNewPassword(password);
        super.deliverResponse(response);
    }
}
