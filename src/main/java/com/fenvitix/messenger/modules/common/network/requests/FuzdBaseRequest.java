/*
 * Sends POST requests whose responses are parsed by GsonRequest, using the shared API parameters
 * and a retry policy from FuzdApiHelper. A parse that succeeds is checked again by
 * FuzdBaseError.create, which can turn it into an error response. A ParseError is replaced by
 * FuzdBadServerResponseError before going on to GsonRequest's error handling.
 */
package com.fenvitix.messenger.modules.common.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.common.network.errors.FuzdBadServerResponseError;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBadResponse;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

import java.util.Map;

/**
 * A base class for a server requests
 * (care about default parameters, error preparation, etc)
 * Default server request is a POST request
 */
public class FuzdBaseRequest<T extends FuzdBaseResponse> extends GsonRequest<T> {

    public FuzdBaseRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener, Request.Method.POST);
        // Timeout, retry count and backoff multiplier all come from FuzdApiHelper, so every
        // subclass shares one retry policy.
        setRetryPolicy(new DefaultRetryPolicy(FuzdApiHelper.getTimeoutMs(),
                FuzdApiHelper.getMaxNumRetries(), FuzdApiHelper.getBackoffMultiplier()));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Subclasses that add values call this first and put their entries into the returned map.
        return FuzdApiHelper.getCommonParams();
    }

    @Override
    public void deliverError(VolleyError error) {
        // A response that couldn't be parsed is reported as a bad server response.
        if(error instanceof ParseError) {
            // super here is GsonRequest.deliverError, so the replacement error is still logged
            // before it reaches the error listener.
            super.deliverError(new FuzdBadServerResponseError(error.networkResponse, null));
        } else {
            super.deliverError(error);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> superResponse = super.parseNetworkResponse(response);
        //
        // check the parsed response for a server error
        //
        if (superResponse.isSuccess()) {
            // Gson can return a null result, for example for an empty body. In that case a
            // FuzdBadResponse wrapping null is checked instead, so create gets a response object
            // either way.
            FuzdBaseError fuzdError = FuzdBaseError.create(response,
                    superResponse.result != null ?
                            superResponse.result : new FuzdBadResponse(superResponse.result));
            if (fuzdError != null) {
                // change response to error
                superResponse = Response.error(fuzdError);
            }
        }
        return superResponse;
    }

}
