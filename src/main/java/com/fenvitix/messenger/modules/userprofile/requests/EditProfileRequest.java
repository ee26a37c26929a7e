/*
 * Posts profile edits from a UserEditModel to the user-edit endpoint. The constructor only stores
 * the model. The form parameters are built later in getParams, which starts from the parent's map
 * and adds one entry for each model field that is not null.
 */
package com.fenvitix.messenger.modules.userprofile.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;
import com.fenvitix.messenger.modules.userprofile.responses.EditProfileResponse;

import java.util.Map;

import rx.functions.Action0;

public class EditProfileRequest extends FuzdSecureGsonRequest<EditProfileResponse> {

  /**
   * Read each time getParams runs, so changes made to this model before the parameters are built
   * appear in the request.
   */
  private final UserEditModel userEditModel;

  public EditProfileRequest(Response.Listener<EditProfileResponse> listener, Response.ErrorListener errorListener,
                            UserEditModel userEditModel, RequestQueue retryRequestQueue, Action0 actionForRetry) {
    super(FuzdApi.User.Edit.URL, EditProfileResponse.class, listener,
        errorListener, retryRequestQueue, actionForRetry);
    this.userEditModel = userEditModel;
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    // Null fields are skipped, so a model with only username "sam" set adds just nickname=sam.
    // Several keys differ from the model's names: username is sent as nickname, attraction as like
    // and iAm as is_male, while body, ethnicity and languageId gain an _id suffix.
    Map<String, String> params = super.getParams();
    if (userEditModel.getUsername() != null) {
      params.put("nickname", userEditModel.getUsername());
    }
    if (userEditModel.getAge() != null) {
      params.put("age", userEditModel.getAge());
    }
    if (userEditModel.getLooking() != null) {
      // Appending "" turns each value into its string form, so an Integer 2, for example, becomes
      // "2".
      params.put("looking", userEditModel.getLooking() + "");
    }
    if (userEditModel.getAbout() != null) {
      params.put("about", userEditModel.getAbout() + "");
    }
    if (userEditModel.getBody() != null) {
      params.put("body_id", userEditModel.getBody() + "");
    }
    if (userEditModel.getEthnicity() != null) {
      params.put("ethnicity_id", userEditModel.getEthnicity() + "");
    }
    if (userEditModel.getAttraction() != null) {
      params.put("like", userEditModel.getAttraction() + "");
    }
    if (userEditModel.getIAm() != null) {
      params.put("is_male", userEditModel.getIAm() + "");
    }
    if (userEditModel.getLanguageId() != null) {
      params.put("language_id", userEditModel.getLanguageId() + "");
    }
    return params;
  }
}
