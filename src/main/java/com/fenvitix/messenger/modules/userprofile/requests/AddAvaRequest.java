/*
 * Uploads a profile avatar as a multipart form that combines the base request's text parameters
 * with an optional image file taken from the UserEditModel. Volley calls getBody, which builds the
 * multipart entity and buffers it into a byte array. getBodyContentType then reads the content
 * type, with its boundary, from that same entity, so it depends on getBody having run first. After
 * a successful response the avatar file is deleted.
 */
package com.fenvitix.messenger.modules.userprofile.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;
import com.fenvitix.messenger.modules.userprofile.responses.AddAvaResponse;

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

public class AddAvaRequest extends FuzdSecureGsonRequest<AddAvaResponse> {

  private final UserEditModel userEditModel;
  /**
   * Assigned only inside getBody, so it is null until then and getBodyContentType would fail if
   * called earlier.
   */
  private MultipartEntity entity;

  public AddAvaRequest(Response.Listener<AddAvaResponse> listener, Response.ErrorListener errorListener,
                       UserEditModel userEditModel, RequestQueue retryRequestQueue, Action0 actionForRetry) {
    super(FuzdApi.User.Add.Ava.URL, AddAvaResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);

    this.userEditModel = userEditModel;

    // 40 s timeout, no retries
    setRetryPolicy(new DefaultRetryPolicy(40000, 0, 0.0F));
  }

  private void createEntity() {
    // A new entity on every build keeps repeated getBody calls from stacking duplicate parts.
    entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    try {
      Map<String, String> params = getParams();
      if (BuildConfig.DEBUG_LOG_ENABLED) {
        FLog.d(AddAvaRequest.this.getClass().getSimpleName() + " params: " + params);
      }
      // Each parameter becomes a plain string part under its own key. If getParams throws, the
      // entity has no text parts and the body is built with only the file.
      for (Map.Entry<String, String> entry : params.entrySet()) {
        entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
      }
    } catch (AuthFailureError | UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    File ava = userEditModel.getAvaFile();

    // Without a file the request still goes out, carrying only the text parts.
    if (ava != null) {
      FLog.d(AddAvaRequest.this.getClass().getSimpleName() + " file size is " + ContentUtils.getFileInfo(ava) + " KBs");
      entity.addPart("ava", new FileBody(ava));
    }
  }

  @Override
  public String getBodyContentType() {
    // The value includes the multipart boundary, which must match the one written into the body,
    // so it is read from the same entity.
    return entity.getContentType().getValue();
  }

  @Override
  protected void deliverResponse(AddAvaResponse response) {
    // Volley calls this only for a successful response, so after an error the file stays on disk.
    super.deliverResponse(response);

    // delete the uploaded file
    ContentUtils.deleteFile(getClass(), userEditModel.getAvaFile());
  }

  @Override
  public byte[] getBody() throws AuthFailureError {
    createEntity();
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      entity.writeTo(bos);
    } catch (IOException e) {
      FLog.e(e.getMessage());
      e.printStackTrace();
      VolleyLog.e("IOException writing to ByteArrayOutputStream");
      // getBody may only throw AuthFailureError, so write failures are wrapped in it.
      throw new AuthFailureError(e.getMessage(), e);
    }
    // The whole form, including the file bytes, is held in memory.
    return bos.toByteArray();
  }
}
