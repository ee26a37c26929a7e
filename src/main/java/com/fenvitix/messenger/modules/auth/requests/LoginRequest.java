/*
 * Logs a user in by posting a username and password to the login endpoint, together with the
 * common auth parameters. The credentials come from the constructor when an email is given,
 * otherwise from the one Android account of type FuzdAccount.TYPE and its stored password. A
 * successful response goes through a private wrapper listener. It hands the response to the
 * caller's listener, then to FuzdAccount.onLogin, and then queues a RegisterTokenRequest on the
 * main request queue.
 */
package com.fenvitix.messenger.modules.auth.requests;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.network.requests.FuzdBaseRequest;
import com.fenvitix.messenger.modules.common.requests.RegisterTokenRequest;

import java.util.Map;

public class LoginRequest extends FuzdBaseRequest<LoginResponse> {

    private String mEmail;
    private String mPassword;

    /**
     * Leaves mEmail null, so getParams falls back to the stored Android account rather than
     * explicit credentials.
     */
    public LoginRequest(Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
        super(FuzdApi.User.Login.URL, LoginResponse.class, new LoginResponseRegisterTokenWrapper(listener), errorListener);
    }

    public LoginRequest(Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener,
                        String email, String password) {
        super(FuzdApi.User.Login.URL, LoginResponse.class, new LoginResponseRegisterTokenWrapper(listener), errorListener);
        mEmail = email;
        mPassword = password;

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        FuzdApiHelper.addCommonAuthParams(params);

        // A null email selects the account path, which needs exactly one matching account. Zero or
        // two or more accounts throw an unchecked RuntimeException while the body is being built,
        // not an AuthFailureError.
        if (mEmail == null) {
            final AccountManager manager = AccountManager.get(Application.getInstance());
            final Account[] accounts = manager.getAccountsByType(FuzdAccount.TYPE);
            if (accounts.length == 1) {
                final Account account = accounts[0];
                params.put("username", account.name);
                params.put("password", AccountManager.get(Application.getInstance()).getPassword(account));
            } else throw new RuntimeException("Unable find correct android account!");
        } else {
            params.put("username", mEmail);
            params.put("password", mPassword);
        }

        return params;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    private static class LoginResponseRegisterTokenWrapper implements com.android.volley.Response.Listener<LoginResponse> {
        private final Response.Listener<LoginResponse> listener;

        public LoginResponseRegisterTokenWrapper(Response.Listener<LoginResponse> listener) {
            this.listener = listener;
        }

        /**
         * The caller's listener runs before FuzdAccount.onLogin and before the token request is
         * queued, so at that point neither of those has happened yet.
         */
        @Override
        public void onResponse(LoginResponse response) {
            listener.onResponse(response);
            FuzdAccount.onLogin(response);
            Application.getInstance().getMainRequestQueue().add(new RegisterTokenRequest(Application.getInstance().getMainRequestQueue()));
        }
    }
}
