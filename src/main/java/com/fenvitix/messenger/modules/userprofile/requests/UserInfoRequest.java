/*
 * Fetches a user's full profile from the user-info endpoint and, after normal delivery, hands the
 * parsed response to the DBHelper singleton. The user id and the with_friends flag travel as form
 * parameters added in getParams, not in the URL.
 */
package com.fenvitix.messenger.modules.userprofile.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.common.helpers.TypeHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import java.util.Map;

import rx.functions.Action0;

public class UserInfoRequest extends FuzdSecureGsonRequest<UserInfoResponse> {

  private final int userId;
  /**
   * The constructor sets this to true, and it is sent as with_friends after conversion by
   * TypeHelper.boolToIntStr.
   */
  private boolean withFriends;
  private boolean withPhotos;

  public UserInfoRequest(int userId,
                         Response.Listener<UserInfoResponse> listener,
                         Response.ErrorListener errorListener,
                         RequestQueue retryRequestQueue, Action0 actionForRetry) {
    super(FuzdApi.User.UserInfo.URL, UserInfoResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);
    this.userId = userId;
    withFriends = true;
    withPhotos = true;
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    Map<String, String> params = super.getParams();
    // The id goes as a decimal string, so userId 15 becomes "15".
    params.put("id", "" + userId);
    params.put("with_friends", TypeHelper.boolToIntStr(withFriends));
    return params;
  }

  @Override
  protected void deliverResponse(UserInfoResponse response) {
    // The parent's delivery runs first, so whatever it triggers receives the response before
    // DBHelper handles it.
    super.deliverResponse(response);

    DBHelper.getInstance().handleUserInfoResponse(response);
  }
}
