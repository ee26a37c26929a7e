/*
 * Sends a secure request to the user removal endpoint with no extra parameters. The result goes
 * straight to the given listener or error listener, and retry handling is left to the parent.
 */
package com.fenvitix.messenger.modules.settings.requests;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.settings.responses.DeleteUserResponse;

import rx.functions.Action0;

public class DeleteUserRequest extends FuzdSecureGsonRequest<DeleteUserResponse> {
    public DeleteUserRequest(Response.Listener<DeleteUserResponse> listener, Response.ErrorListener errorListener, RequestQueue retryRequestQueue, Action0 actionForRetry) {
        super(FuzdApi.User.Remove.User_.URL, DeleteUserResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);
    }
}
