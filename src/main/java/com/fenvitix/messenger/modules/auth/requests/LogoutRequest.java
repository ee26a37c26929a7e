/*
 * Builds a secured request to the logout endpoint; its reply is parsed as a LogoutResponse and
 * handed to the given listeners, with null passed for the base request's last two arguments.
 */
package com.fenvitix.messenger.modules.auth.requests;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.auth.responses.LogoutResponse;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;

public class LogoutRequest extends FuzdSecureGsonRequest<LogoutResponse> {

    public LogoutRequest(Response.Listener<LogoutResponse> logoutResponseListener, Response.ErrorListener errorListener) {

        super(FuzdApi.User.Logout.URL, LogoutResponse.class, logoutResponseListener, errorListener, null, null);

    }

}
