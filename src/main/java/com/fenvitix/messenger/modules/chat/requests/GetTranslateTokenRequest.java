/*
 * Builds the request for a translation token at the Translate.Token url. Parsing into
 * GetTranslateTokenResponse, and the retry through retryRequestQueue and actionForRetry, are left
 * to FuzdSecureGsonRequest. TranslateRequest later sends the token it reads from FuzdAccount.
 */
package com.fenvitix.messenger.modules.chat.requests;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.chat.responses.GetTranslateTokenResponse;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;

import rx.functions.Action0;

/**
 * Asks the Fuzd server for a token of the translation service
 */
public class GetTranslateTokenRequest extends FuzdSecureGsonRequest<GetTranslateTokenResponse> {

    public GetTranslateTokenRequest(Response.Listener<GetTranslateTokenResponse> listener,
                                    Response.ErrorListener errorListener,
                                    RequestQueue retryRequestQueue, Action0 actionForRetry) {
        super(FuzdApi.Translate.Token.URL, GetTranslateTokenResponse.class, listener, errorListener,
                retryRequestQueue, actionForRetry);
    }
}
