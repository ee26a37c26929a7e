/*
 * Sends a password recovery request to FuzdApi.User.PasswordRecovery.URL and parses the reply into
 * PasswordRecoveryResponse. The result goes to the listener and a failure to the error listener.
 * The login given to the constructor travels as the "email" parameter.
 */
package com.fenvitix.messenger.modules.auth.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.auth.responses.PasswordRecoveryResponse;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdBaseRequest;

import java.util.Map;

public class PasswordRecoveryRequest extends FuzdBaseRequest<PasswordRecoveryResponse> {

    private final String mLogin;

    public PasswordRecoveryRequest(Response.Listener<PasswordRecoveryResponse> listener,
                                   Response.ErrorListener errorListener, String login) {
        super(FuzdApi.User.PasswordRecovery.URL, PasswordRecoveryResponse.class, listener, errorListener);
        mLogin = login;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // Keeps the base request's parameters and adds the login; a value the base already put
        // under "email" would be replaced.
        params.put("email", mLogin);
        return params;
    }
}
