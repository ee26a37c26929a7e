/*
 * Lets Volley send its requests through OkHttp. executeRequest turns a Volley request into an
 * OkHttp request, runs it synchronously with execute() and converts the answer into a Volley
 * HttpResponse. The base client comes from the Application when the app context is that class;
 * otherwise a new OkHttpClient is made. Each request works on a clone, so per-request timeouts
 * never alter the base client. setMethodAndBody and createBody map Volley's method constants and
 * bodies onto the OkHttp builder.
 */
package com.fenvitix.messenger.modules.common.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.fenvitix.messenger.modules.common.Application;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley http stack that performs the requests with OkHttp
 */
public class OkHttpStack extends BaseHttpStack {

    /**
     * Base client; it is only cloned, never changed directly.
     */
    private final OkHttpClient client;

    public OkHttpStack(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            client = ((Application) appContext).getOkHttpClient();
        } else {
            client = new OkHttpClient();
        }
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // The clone takes the base client's settings, so the three timeouts below apply to this
        // request only. For example, a request with 20000 ms gets 20 s to connect, 20 s per read
        // and 20 s per write, not 20 s in total.
        OkHttpClient requestClient = client.clone();
        requestClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder()
                .url(request.getUrl());
        // header() replaces an earlier value with the same name, so additionalHeaders, added
        // second, win over the request's own headers.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request);

        Response response = requestClient.newCall(builder.build()).execute();

        List<Header> headers = new ArrayList<>();
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            headers.add(new Header(responseHeaders.name(i), responseHeaders.value(i)));
        }
        byte[] data = response.body().bytes();
        // Every status, 4xx and 5xx included, is returned as a response here; Volley's caller
        // decides which ones count as errors.
        return new HttpResponse(response.code(), headers, data);
    }

    private static void setMethodAndBody(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // Legacy Volley mode: when getPostBody returns a body, it is sent as a POST with
            // getPostBodyContentType; otherwise the request is a GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                        MediaType type = MediaType.parse(request.getPostBodyContentType());
                    builder.post(RequestBody.create(type, postBody));
                } else {
                    builder.get();
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                // POST, PUT and PATCH always get a body from createBody, because OkHttp rejects
                // these methods without one.
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE go through method() with no body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                // Any method constant not listed above aborts the request with
                // IllegalStateException.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        // getBody() first: multipart requests build the entity that getBodyContentType() reads
        byte[] body = request.getBody();
        // A null body becomes an empty array, so the request still carries a body and content type
        // but sends zero bytes.
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }
}
