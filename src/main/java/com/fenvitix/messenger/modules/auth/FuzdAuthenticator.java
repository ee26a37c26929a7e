/*
 * Answers the Android account manager for this app's account type. Adding an account, or asking
 * for a token when none is stored, returns an intent to AuthActivity that carries the caller's
 * response, and AuthActivity later reports the result through that response. A stored token is
 * returned at once. Editing properties is refused, feature checks always answer false, and
 * confirming or updating credentials returns null.
 */
package com.fenvitix.messenger.modules.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvitix.messenger.modules.auth.activities.AuthActivity;

/**
 * The authenticator of the "com.fenvitix.messenger" accounts: adding an account from the system settings opens the
 * sign-in screens; the auth token is the access token that FuzdAccount.onLogin stores.
 */
public class FuzdAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used both to reach the AccountManager and to build the intent that opens AuthActivity.
     */
    private final Context mContext;

    public FuzdAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Thrown for every call; there are no editable properties.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // A bundle holding KEY_INTENT tells the account manager to start that activity instead of
        // taking a result now.
        return createAuthActivityBundle(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        // peekAuthToken only reads a token stored earlier with setAuthToken and never contacts the
        // server; AuthActivity.onTokenReceived stores it with the account type as the token type.
        String authToken = AccountManager.get(mContext).peekAuthToken(account, authTokenType);
        // A null or empty token means nothing is stored, so the user is sent to sign in again.
        if (TextUtils.isEmpty(authToken)) {
            return createAuthActivityBundle(response);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        Bundle result = new Bundle();
        // No features are supported, so any required-features check fails.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    private Bundle createAuthActivityBundle(AccountAuthenticatorResponse response) {
        Intent intent = new Intent(mContext, AuthActivity.class);
        // AuthActivity reads this response in onCreate. It answers it in onTokenReceived, or with
        // a cancel in finish() when the user leaves.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }
}
