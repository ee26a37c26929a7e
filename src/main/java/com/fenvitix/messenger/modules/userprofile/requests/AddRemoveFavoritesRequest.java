/*
 * Builds a secured Gson request that toggles whether a user is a favorite. The caller passes the
 * current flag, and the constructor picks the friend-removal or friend-addition endpoint and
 * appends the user id to it.
 */
package com.fenvitix.messenger.modules.userprofile.requests;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.common.helpers.TypeHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.userprofile.responses.AddRemoveFavoritesResponse;

import rx.functions.Action0;

public class AddRemoveFavoritesRequest extends FuzdSecureGsonRequest<AddRemoveFavoritesResponse> {

  /**
   * currentValue is read through TypeHelper.intToBool: a true reading selects the Remove URL and a
   * false one the Add URL. The id is inserted with %s, so userId 7 gives "<chosen URL>/7" and a
   * null id gives "<chosen URL>/null".
   */
  public AddRemoveFavoritesRequest(Response.Listener<AddRemoveFavoritesResponse> listener, Response.ErrorListener errorListener,
                                   Integer userId, Integer currentValue, RequestQueue retryRequestQueue, Action0 actionForRetry) {
    // already a favorite -> remove, otherwise add
    super(String.format("%s/%s",
        TypeHelper.intToBool(currentValue) ? FuzdApi.User.Remove.Friend.URL : FuzdApi.User.Add.Friend.URL,
        userId), AddRemoveFavoritesResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);
  }

}
