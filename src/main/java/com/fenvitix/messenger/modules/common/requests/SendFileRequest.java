/*
 * Uploads a file to the messages send-file endpoint as a multipart body addressed to a recipient
 * user id, and deletes the local file once a successful response is delivered. getBody builds the
 * multipart entity from the file and the request parameters and serializes it. getBodyContentType
 * reads the boundary-bearing content type from that same entity.
 */
package com.fenvitix.messenger.modules.common.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.common.responses.SendFileResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import rx.functions.Action0;

public class SendFileRequest extends FuzdSecureGsonRequest<SendFileResponse> {

    private final File photo;
    private final Integer toUserId;
    /**
     * Set only by createEntity, so it stays null until getBody has run; getBodyContentType relies
     * on that order.
     */
    private MultipartEntity entity;

    public SendFileRequest(
            Response.Listener<SendFileResponse> listener,
            Response.ErrorListener errorListener,
            File photo,
            Integer toUserId,
            RequestQueue retryRequestQueue,
            Action0 actionForRetry) {
        super(FuzdApi.Messages.SendFile.URL, SendFileResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);
        this.photo = photo;
        this.toUserId = toUserId;
    }

    private void createEntity() {
        this.entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        // A missing file is skipped rather than failing, so the request then carries only the
        // string parameters.
        if (this.photo.exists()) {
            FLog.d(this.getClass().getSimpleName() + " file size is " + ContentUtils.getFileInfo(photo));
            FileBody fileBody = new FileBody(photo);
            this.entity.addPart("data", fileBody);
        }

        try {
            Map<String, String> params = this.getParams();
            if (BuildConfig.DEBUG_LOG_ENABLED) {
                FLog.d(this.getClass().getSimpleName() + " params: " + params);
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
            }
        } catch (AuthFailureError | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = super.getParams();
        // String concatenation turns 42 into "42" and a null id into "null".
        map.put("to_user_id", "" + this.toUserId);

        return map;
    }

    public String getBodyContentType() {
        // The multipart entity generates the boundary, so the header must come from the same
        // entity whose bytes getBody wrote.
        return this.entity.getContentType().getValue();
    }

    @Override
    protected void deliverResponse(SendFileResponse response) {
        super.deliverResponse(response);
        // Volley calls deliverResponse only for successful responses, so the file is kept after an
        // error for a possible retry.
        ContentUtils.deleteFile(this.getClass(), this.photo);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Each call rebuilds the entity, so repeated getBody calls produce a fresh body.
        this.createEntity();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            this.entity.writeTo(bos);
        } catch (IOException e) {
            FLog.e(e.getMessage());
            e.printStackTrace();
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            // getBody may only throw AuthFailureError, so the IOException is wrapped to propagate.
            throw new AuthFailureError(e.getMessage(), e);
        }

        return bos.toByteArray();
    }

}
