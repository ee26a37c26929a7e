/*
 * POSTs a text with its source and target languages and the current translation token as form
 * params, and parses the reply into TranslateResponse. An HTTP 401 answer is rewrapped as
 * ExpiredTranslateTokenError so listeners can tell a rejected token from other failures.
 */
package com.fenvitix.messenger.modules.chat.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.chat.errors.ExpiredTranslateTokenError;
import com.fenvitix.messenger.modules.chat.responses.TranslateResponse;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.GsonRequest;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Translates a text with the translation service (authorized by the token of GetTranslateTokenRequest).
 * A rejected (expired) token is delivered as {@link ExpiredTranslateTokenError}.
 */
public class TranslateRequest extends GsonRequest<TranslateResponse> {

    private final String text;
    private final String fromLang;
    private final String toLang;

    public TranslateRequest(Response.Listener<TranslateResponse> listener, Response.ErrorListener errorListener,
                            String text, String fromLang, String toLang) {
        super(FuzdApi.Translate.URL, TranslateResponse.class, listener, errorListener, Request.Method.POST);
        this.text = text;
        this.fromLang = fromLang;
        this.toLang = toLang;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A new map rather than super.getParams(), so only these four fields are sent.
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("from", fromLang);
        params.put("to", toLang);
        // Volley calls getParams when it builds the body at send time, so the token current at
        // sending is used, not the one current at construction.
        params.put("token", FuzdAccount.getTranslateToken());
        return params;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Only a response with status 401 is rewrapped. Other statuses, and errors with no
        // networkResponse such as timeouts, pass through unchanged.
        if (error.networkResponse != null
                && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            super.deliverError(new ExpiredTranslateTokenError(error.networkResponse));
        } else {
            super.deliverError(error);
        }
    }
}
