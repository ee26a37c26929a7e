package com.fenvitix.messenger.modules.signup.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdBaseRequest;
import com.fenvitix.messenger.modules.signup.responses.ValidateEmailResponse;

import java.util.Map;

public class ValidateEmailRequest extends FuzdBaseRequest<ValidateEmailResponse> {

    private final String mEmail;

    public ValidateEmailRequest(Response.Listener<ValidateEmailResponse> listener,
                                Response.ErrorListener errorListener, String email) {
        super(FuzdApi.User.ValidateEmail.URL, ValidateEmailResponse.class, listener, errorListener);
        mEmail = email;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        params.put("email", mEmail);
        return params;
    }
}
