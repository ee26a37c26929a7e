/*
 * Uploads a user photo in two sizes as one multipart form: the base request's text parameters plus
 * an added is_private flag, and a large and a small image file under the photo and photo_small
 * keys. Volley's getBody builds the entity and serializes it to bytes, and getBodyContentType
 * reads the content type and its boundary from that entity, so getBody must run first. Either file
 * may be null, in which case it is left out and an error is logged. After a successful response
 * both files are deleted.
 */
package com.fenvitix.messenger.modules.userprofile.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.TypeHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.userprofile.responses.AddPhotoResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import rx.functions.Action0;

public class AddPhotoRequest extends FuzdSecureGsonRequest<AddPhotoResponse> {

  public static final int DST_WIDTH = 320;

  private final File photoBig;
  private File photoSmall;

  /**
   * Built in getBody and shared with getBodyContentType, and null before the first getBody call.
   */
  private MultipartEntity entity;

  public AddPhotoRequest(Response.Listener<AddPhotoResponse> listener, Response.ErrorListener errorListener,
                         File photoBig, File photoSmall, RequestQueue retryRequestQueue, Action0 actionForRetry) {
    super(FuzdApi.User.Add.Photo.URL, AddPhotoResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);

    this.photoBig = photoBig;
    this.photoSmall = photoSmall;
  }

  private void createEntity() {
    // Recreated on every build so that a second getBody call does not repeat parts.
    entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    try {
      Map<String, String> params = getParams();
      if (BuildConfig.DEBUG_LOG_ENABLED) {
        FLog.d(AddPhotoRequest.this.getClass().getSimpleName() + " params: " + params);
      }
      // The map comes from the getParams override below, so is_private is sent as a string part
      // alongside the base parameters.
      for (Map.Entry<String, String> entry : params.entrySet()) {
        entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
      }
    } catch (AuthFailureError | UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // The big image goes under photo and the small one under photo_small; a missing file is
    // skipped rather than stopping the upload.
    addPhoto(photoBig, "photo");
    addPhoto(photoSmall, "photo_small");
  }

  private void addPhoto(File photo, String key) {
    if (photo != null) {
      FLog.d(AddPhotoRequest.this.getClass().getSimpleName() + " photo file size is " + ContentUtils.getFileInfo(photo) + " KBs");
      // FileBody reads the file's bytes when the entity is written, so the file must still exist
      // when getBody runs.
      entity.addPart(key, new FileBody(photo));
    } else {
      FLog.e(AddPhotoRequest.this.getClass().getSimpleName() + " photo is null!");
    }
  }

  private File makeSmallPhoto(File f) {
    Bitmap image = BitmapFactory.decodeFile(f.getPath());
    Bitmap scaled;
    if (image.getWidth() <= DST_WIDTH && image.getHeight() <= DST_WIDTH) {
      scaled = image;
    } else {
      // keep the aspect ratio at the target width
      float ratio = image.getHeight() * 1.0f / image.getWidth();
      scaled = Bitmap.createScaledBitmap(image, DST_WIDTH, (int) (DST_WIDTH * ratio), true);
    }
    File smallImage = new File(f.getParent(), f.getName() + "_small.jpg");
    try {
      FileOutputStream stream = new FileOutputStream(smallImage);
      scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
      stream.flush();
      stream.close();
      image.recycle();
      scaled.recycle();
    } catch (Exception e) {
      e.printStackTrace();
      FLog.e(AddPhotoRequest.this.getClass().getSimpleName() + " error makeSmallPhoto " + e);
    }

    return smallImage;
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    Map<String, String> params = super.getParams();
    // Adds the privacy flag as TypeHelper's integer-string form of false, so every upload from
    // this request is marked not private.
    params.put("is_private", TypeHelper.boolToIntStr(false));
    return params;
  }

  @Override
  protected void deliverResponse(AddPhotoResponse response) {
    // Volley calls this only on success, so a failed upload leaves both files in place.
    super.deliverResponse(response);
    // delete the uploaded files
    ContentUtils.deleteFile(getClass(), photoSmall);
    ContentUtils.deleteFile(getClass(), photoBig);
  }

  @Override
  public String getBodyContentType() {
    // The boundary in this header must match the one in the body, so it comes from the entity that
    // getBody just wrote.
    return entity.getContentType().getValue();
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
      // Wrapped because getBody may only throw AuthFailureError.
      throw new AuthFailureError(e.getMessage(), e);
    }
    // Both images are buffered in memory as part of this byte array.
    return bos.toByteArray();
  }
}
