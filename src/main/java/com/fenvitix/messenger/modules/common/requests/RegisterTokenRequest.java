/*
 * Registers this device's push token with the server, with empty success, error and retry
 * callbacks. The token is fetched from PushManager when parameters are built, so the value current
 * at send time is used.
 */
package com.fenvitix.messenger.modules.common.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.arellomobile.android.push.PushManager;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.common.responses.SetTokenResponse;

import java.util.Map;

public class RegisterTokenRequest extends FuzdSecureGsonRequest<SetTokenResponse> {

    public RegisterTokenRequest(RequestQueue retryRequestQueue) {
        super(FuzdApi.User.SetToken.URL, SetTokenResponse.class, (SetTokenResponse response) -> {
        }, (VolleyError error) -> {

        }, retryRequestQueue, () -> {

        });
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // The base parameters are kept and the token is added to them.
        params.put("push_token", PushManager.getPushToken(Application.getInstance()));
        return params;
    }

}
