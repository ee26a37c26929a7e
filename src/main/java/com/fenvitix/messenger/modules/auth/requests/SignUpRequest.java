/*
 * Registers a new user by sending a multipart form to the sign-up endpoint. The text fields come
 * from getParams: the common auth parameters plus the profile fields of the UserEditModel. An
 * avatar file is added as a file part when the model has one. Volley fetches the body through
 * getBody, which rebuilds the multipart entity each time. getBodyContentType then reads the
 * boundary-bearing content type from that same entity. On success the model's avatar file is
 * deleted first, then the wrapper passes the response to the caller's listener and afterwards to
 * FuzdAccount.onLogin.
 */
package com.fenvitix.messenger.modules.auth.requests;

import android.support.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.SignUpResponse;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.LanguageHelper;
import com.fenvitix.messenger.modules.common.helpers.TypeHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.network.requests.FuzdBaseRequest;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class SignUpRequest extends FuzdBaseRequest<SignUpResponse> {


    /**
     * Holds the form data; every getParams and createEntity call reads it again, so later edits to
     * the model change what is sent.
     */
    private final UserEditModel userEditModel;
    /**
     * Null until getBody has run createEntity, so getBodyContentType depends on getBody being
     * called first.
     */
    private MultipartEntity entity;

    public static final int AVA_SIZE = 1200;

    public SignUpRequest(Response.Listener<SignUpResponse> listener, Response.ErrorListener errorListener, @NonNull UserEditModel userEditModel) {
        super(FuzdApi.User.SignUp.URL, SignUpResponse.class, new SignUpResponseRegisterTokenWrapper(listener), errorListener);
        this.userEditModel = userEditModel;
        // 40000 ms timeout, zero retries and a backoff multiplier of 0, so an upload is attempted
        // only once.
        setRetryPolicy(new DefaultRetryPolicy(40000, 0, 0));
    }

    private static class SignUpResponseRegisterTokenWrapper implements Response.Listener<SignUpResponse> {
        private final Response.Listener<SignUpResponse> listener;

        public SignUpResponseRegisterTokenWrapper(Response.Listener<SignUpResponse> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(SignUpResponse response) {
            listener.onResponse(response);
            FuzdAccount.onLogin(response);
        }
    }

    /**
     * Builds a new entity on every call. If getParams throws, the exception is only printed, the
     * text parts added so far remain, and the avatar is still attached.
     */
    private void createEntity() {
        this.entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            final Map<String, String> params = getParams();
            if (BuildConfig.DEBUG_LOG_ENABLED)
                FLog.d(getClass().getSimpleName()+" params: "+params.keySet());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
            }
        } catch (AuthFailureError | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The avatar goes in a part named "ava" only when the model returns a file, and the text
        // fields are written before it.
        final File avaFile = userEditModel.getAvaFile();
        if (avaFile != null) {
            FLog.d(getClass().getSimpleName()+" file size is "+ ContentUtils.getFileInfo(avaFile)+" KBs");
            entity.addPart("ava",
                    new FileBody(avaFile));
        }
    }

    @Override
    public String getBodyContentType() {
        // Returns the multipart content type, including its boundary, so it has to match the
        // entity that getBody serialized.
        return entity.getContentType().getValue();
    }
    @Override
    public byte[] getBody() throws AuthFailureError {
        // Rebuilding here means each body request produces a body from the model's current values.
        createEntity();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            FLog.e(e.getMessage());
            e.printStackTrace();
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            // getBody may only throw AuthFailureError, so the IOException is wrapped in one, with
            // the original kept as its cause.
            throw new AuthFailureError(e.getMessage(), e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();

        FuzdApiHelper.addCommonAuthParams(params);

        params.put("email", userEditModel.getEmail());
        params.put("password", userEditModel.getPassword());
        params.put("password_confirm", userEditModel.getConfirmPassword());
        // Any gender value other than GENDER_MAN, including an unset one, is sent as not male.
        boolean isMale = userEditModel.getIAm() == UserEditModel.GENDER_MAN;
        params.put("is_male", TypeHelper.boolToIntStr(isMale));
        params.put("like", userEditModel.getAttraction() + "");
        params.put("language_id", ""+LanguageHelper.getInstance().getSuitabilityLang().id);
        // When age is null the "age" key is left out entirely, rather than sent empty.
        if (userEditModel.getAge() != null)
            params.put("age", userEditModel.getAge());
        params.put("username", userEditModel.getUsername());

        return params;
    }

    @Override
    protected void deliverResponse(SignUpResponse response) {
        // Only the success path deletes the avatar file; after an error it stays, so the request
        // can be sent again with it.
        userEditModel.deleteAvaFile();
        super.deliverResponse(response);
    }
}
