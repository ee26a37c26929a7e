/*
 * Deletes one profile photo by building the photo-removal URL from the photo's id and sending it
 * as a secured Gson request.
 */
package com.fenvitix.messenger.modules.userprofile.requests;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.userprofile.responses.RemovePhotoResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action0;

public class RemovePhotoRequest extends FuzdSecureGsonRequest<RemovePhotoResponse> {

  public RemovePhotoRequest(Response.Listener<RemovePhotoResponse> listener, Response.ErrorListener errorListener,
                            UserInfoResponse.UserInfoFull.Photo photo, RequestQueue retryRequestQueue, Action0 actionForRetry) {
    // photo must be non-null, and photo.id must be of an integral type to match %d. An id of 42
    // yields "<Photo URL>/42".
    super(String.format("%s/%d", FuzdApi.User.Remove.Photo.URL, photo.id),
        RemovePhotoResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);
  }
}
