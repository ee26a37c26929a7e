/*
 * Volley request that decodes the response body into clazz with Gson and passes the object to a
 * listener. parseNetworkResponse runs on Volley's worker thread and builds either a success
 * carrying cache headers or a ParseError. deliverResponse and deliverError then hand the outcome
 * to the listeners, with connectivity failures replaced by NoConnectionError. The URL is logged on
 * construction and, when Crashlytics is enabled, stored as the last request. With debug logging
 * on, parameters and error bodies are logged too.
 */
package com.fenvitix.messenger.modules.common.network.requests;

import android.support.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.crashlytics.android.Crashlytics;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.modules.common.helpers.CrashlyticsHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.errors.NoConnectionError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A request class to parse a JSON server response
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Gson with default settings, shared with subclasses through this protected field.
     */
    protected final Gson gson = new Gson();
    protected final Class<T> clazz;

    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, int httpMethod) {
        super(httpMethod, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        FLog.d(getClass().getSimpleName() + " URL: " + url);
        if (BuildConfig.CRASHLYTICS_ENABLED) {
            // Each new request overwrites this key, so a crash report shows only the most recently
            // constructed request.
            Crashlytics.setString(CrashlyticsHelper.EXTRA_LAST_REQUEST, getClass().getSimpleName() + ": " + url);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (BuildConfig.DEBUG_LOG_ENABLED) {
            String networkResponseParsed = " data: "
                    + getJsonPrettyFormat(getStringFromError(error));
            String errorMsg = getClass().getSimpleName() + ": "
                    + "error: " + error
                    + "; message " + error.getMessage()
                    + "; getLocalizedMessage: " + error.getLocalizedMessage()
                    + networkResponseParsed;
            FLog.e(errorMsg);
        }
        // Checking the cause catches IO failures wrapped in other VolleyError types. Timeouts and
        // network errors are mapped too, so the listener gets one NoConnectionError and loses the
        // original error and its response body.
        if (error.getCause() instanceof IOException || error instanceof TimeoutError
                || error instanceof NetworkError) {
            // The server could not be reached
            super.deliverError(new NoConnectionError());
        } else {
            super.deliverError(error);
        }
    }

    @NonNull
    protected String getStringFromError(VolleyError error) {
        // Decoded with the platform default charset. No response or no data gives an empty string.
        return error.networkResponse != null && error.networkResponse.data != null
                ? new String(error.networkResponse.data) : "";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (BuildConfig.DEBUG_LOG_ENABLED) {
            // getParams runs here for the log and again inside Request.getBody when the body is
            // encoded, so it should return the same values both times.
            FLog.d(getClass().getSimpleName() + " params: " + getParams());
        }
        return super.getBody();
    }

    private String getJsonPrettyFormat(String data) {
        try {
            JsonParser parser = new JsonParser();
            // Only a JSON object is pretty-printed. An array, empty text or invalid JSON throws,
            // the exception is caught, and the text is returned unchanged.
            JsonObject json = parser.parse(data).getAsJsonObject();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            data = "\n" + gson.toJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            FLog.e("unable do pretty json format");
        }
        return data;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the Content-Type header, with Volley's default when the
            // header names none.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            FLog.d(getClass().getSimpleName() + ": response: "
                    + getJsonPrettyFormat(json));
            // fromJson can return null, for example for an empty body, and that null is still
            // wrapped as a success here.
            result = Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

}
