/*
 * Asks the server to drop this device's push token. One constructor takes a retry queue and uses
 * empty callbacks. The other takes an access token and caller listeners and passes null for the
 * retry queue and action. getParams adds the access token only when the second constructor
 * supplied one.
 */
package com.fenvitix.messenger.modules.common.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

import java.util.Map;

public class UnregisterTokenRequest extends FuzdSecureGsonRequest<FuzdBaseResponse> {

    /**
     * Stays null when the retry-queue constructor is used.
     */
    private String accessToken;

    public UnregisterTokenRequest(RequestQueue retryRequestQueue) {
        super(FuzdApi.Api3.Push.UnregisterToken.URL, FuzdBaseResponse.class, (FuzdBaseResponse response) -> {
        }, (VolleyError error) -> {

        }, retryRequestQueue, () -> {

        });
    }

    public UnregisterTokenRequest(String accessToken, Response.Listener<FuzdBaseResponse> responseListener, Response.ErrorListener errorListener) {
        super(FuzdApi.Api3.Push.UnregisterToken.URL, FuzdBaseResponse.class, responseListener, errorListener, null, null);
        this.accessToken = accessToken;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // The null check means the retry-queue form sends only the base parameters, with no
        // explicit token.
        if (this.accessToken != null) {
            params.put("access_token", this.accessToken);
        }
        return params;
    }

}
