/*
 * Requests the user info for one jabber id from the UserInfoByJabberId url. It sends the
 * superclass's params plus jabber_id and leaves response parsing and retry to
 * FuzdSecureGsonRequest.
 */
package com.fenvitix.messenger.modules.chat.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.chat.responses.UserInfoByJabberIdResponse;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;

import java.util.Map;

import rx.functions.Action0;

/**
 * Asks the Fuzd server for the user behind a jabber id (a chat peer whose user info was never loaded)
 */
public class UserInfoByJabberIdRequest extends FuzdSecureGsonRequest<UserInfoByJabberIdResponse> {

    private final String jabberId;

    public UserInfoByJabberIdRequest(String jabberId,
                                     Response.Listener<UserInfoByJabberIdResponse> listener,
                                     Response.ErrorListener errorListener,
                                     RequestQueue retryRequestQueue, Action0 actionForRetry) {
        super(FuzdApi.User.UserInfoByJabberId.URL, UserInfoByJabberIdResponse.class, listener, errorListener,
                retryRequestQueue, actionForRetry);
        this.jabberId = jabberId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Starts from super's params so that whatever FuzdSecureGsonRequest sends stays in the
        // request. The put below requires the returned map to be mutable.
        Map<String, String> params = super.getParams();
        params.put("jabber_id", jabberId);
        return params;
    }
}
