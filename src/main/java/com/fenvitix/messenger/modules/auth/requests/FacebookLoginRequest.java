/*
 * Builds the Facebook sign-in form post and marks its answer as a Facebook login. Credentials come
 * from the passed access token, or else from the Facebook info stored on the account. When a
 * profile is given, its email, gender, name, picture and a chosen language are added; otherwise
 * only the account name is sent as the email. The caller's listener is wrapped, so the account
 * records the login after the caller has seen the response.
 */
package com.fenvitix.messenger.modules.auth.requests;

import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.LanguageHelper;
import com.fenvitix.messenger.modules.common.helpers.TypeHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.network.requests.FuzdBaseRequest;
import com.sromku.simple.fb.entities.Profile;

import java.util.Map;

public class FacebookLoginRequest extends FuzdBaseRequest<LoginResponse> {

    private Profile fbProfile;
    private AccessToken fbAccessToken;

    public FacebookLoginRequest(Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener,
                                @Nullable Profile fbProfile, @Nullable AccessToken fbAccessToken) {
        super(FuzdApi.User.FacebookLogin.URL, LoginResponse.class, new LoginResponseRegisterTokenWrapper(listener), errorListener);

        this.fbProfile = fbProfile;
        this.fbAccessToken = fbAccessToken;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();

        FuzdApiHelper.addCommonAuthParams(params);
        String fbLogin = "";
        String fbToken = "";
        // A passed token wins over the stored info. If neither exists, both values are sent as
        // empty strings.
        if (fbAccessToken != null) {
            fbLogin = fbAccessToken.getUserId();
            fbToken = fbAccessToken.getToken();
        } else {
            final FuzdAccount.FacebookInfo facebookInfo = FuzdAccount.getFacebookInfo();
            if (facebookInfo != null) {
                fbLogin = facebookInfo.userId;
                fbToken = facebookInfo.accessToken;
            }
        }
        params.put("facebook_id", fbLogin);
        params.put("facebook_token", fbToken);
        if (fbProfile != null) {
            params.put("email", fbProfile.getEmail());
            params.put("password", "FB_PASSWORD_PLACEHOLDER");
            // Only the exact string male gives true, so a null or any other gender is sent as the
            // false value.
            params.put("is_male", TypeHelper.boolToIntStr("male".equals(fbProfile.getGender())));
            params.put("username", fbProfile.getName());
            params.put("ava", fbProfile.getPicture());
            // Concatenating with an empty string turns the numeric language id into text.
            params.put("language_id", ""+LanguageHelper.getInstance().getSuitabilityLang().id);
        } else
            params.put("email", FuzdAccount.getInstance(com.fenvitix.messenger.modules.common.Application.getInstance()).name);
        return params;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Adds nothing to the base error handling.
        super.deliverError(error);
    }

    private static class LoginResponseRegisterTokenWrapper implements com.android.volley.Response.Listener<LoginResponse> {
        private final Response.Listener<LoginResponse> listener;

        public LoginResponseRegisterTokenWrapper(Response.Listener<LoginResponse> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(LoginResponse response) {
            // The flag is set before the caller's listener runs, and FuzdAccount.onLogin runs only
            // after that listener returns.
            response.isFacebookLogin = true;
            listener.onResponse(response);
            FuzdAccount.onLogin(response);
        }
    }
}
