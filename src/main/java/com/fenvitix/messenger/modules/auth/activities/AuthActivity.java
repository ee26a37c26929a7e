/*
 * Runs sign-in and sign-up inside one activity. The fragment container starts with the choose
 * screen, and showLogin, showSignUp, showTerms and showForgotPassword put further screens on the
 * back stack. When a request gets a token, onTokenReceived replaces any stored account of the
 * app's type with the new one, stores its password and token, answers a pending account-manager
 * request and opens MainActivity in a fresh task. A pending request that was not answered gets a
 * cancel when the activity finishes.
 */
package com.fenvitix.messenger.modules.auth.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.fragments.AuthChooseFragment;
import com.fenvitix.messenger.modules.auth.fragments.PasswordRecoveryFragment;
import com.fenvitix.messenger.modules.auth.fragments.SignInFragment;
import com.fenvitix.messenger.modules.auth.fragments.TermsAndConditionsFragment;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.auth.views.AuthBackgroundView;
import com.fenvitix.messenger.modules.base.activities.BaseActivity;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.modules.signup.fragments.SignUpBaseFragment;
import com.sromku.simple.fb.SimpleFacebook;

/**
 * Sign in / sign up. Starts with the choose screen; every other screen is pushed on the back stack, so back() returns
 * to the previous one as it was (the retained sign-up wizard keeps what was entered).
 */
public class AuthActivity extends BaseActivity {

    /**
     * When this extra is true, the next three extras describe the server error that caused the
     * logout; showStartError reads them.
     */
    public static final String EXTRA_START_APPLICATION = "key start application";
    public static final String EXTRA_ERROR_CLASS_SIMPLE_NAME = "error_class_simple_name";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_TEXT = "error_text";

    private AuthBackgroundView mBackgroundView;
    private SimpleFacebook mSimpleFacebook;
    /** Set when the system's "add account" started this activity (FuzdAuthenticator.addAccount). */
    private AccountAuthenticatorResponse mAuthenticatorResponse;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.auth_act;
    }

    @Override
    protected Fragment createFragment() {
        return AuthChooseFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackgroundView = (AuthBackgroundView) findViewById(R.id.auth_background_view);
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        // Null when the activity is opened from inside the app rather than by the account manager.
        mAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        // Checked only on first creation, so the error dialog does not appear again when a
        // configuration change recreates the activity.
        if (savedInstanceState == null) {
            showStartError(getIntent());
        }
    }

    /**
     * The app starts here after a logout; a logout caused by a server error carries that error.
     */
    private void showStartError(Intent intent) {
        if (!intent.getBooleanExtra(EXTRA_START_APPLICATION, false)) {
            return;
        }
        String errorClass = intent.getStringExtra(EXTRA_ERROR_CLASS_SIMPLE_NAME);
        // A start without an error class shows nothing.
        if (errorClass == null) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String errorText = intent.getStringExtra(EXTRA_ERROR_TEXT);
        FLog.w(getClass().getSimpleName() + " started after logout with " + errorClass + " code: " + errorCode
                + " text: " + errorText);
        // The server text is preferred. Without it the message is built from class and code, e.g.
        // "FuzdIncorrectEmailPasswordError (0)" when no code extra was sent, since the code
        // defaults to 0.
        AlertDialogHelper.showError(this, !TextUtils.isEmpty(errorText) ? errorText : errorClass + " (" + errorCode + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again with this activity on each resume; getSimpleFacebook() returns whatever
        // was fetched last.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        mBackgroundView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBackgroundView.onPause();
    }

    public SimpleFacebook getSimpleFacebook() {
        return mSimpleFacebook;
    }

    public void showLogin() {
        showFragment(SignInFragment.newInstance());
    }

    public void showSignUp() {
        showFragment(SignUpBaseFragment.newInstance());
    }

    public void showTerms() {
        showFragment(TermsAndConditionsFragment.newInstance());
    }

    public void showForgotPassword() {
        showFragment(PasswordRecoveryFragment.newInstance());
    }

    private void showFragment(Fragment fragment) {
        // The four animations are enter, exit, pop-enter and pop-exit, so going back fades the
        // same way. The replaced screen stays in the FragmentManager and is restored when its
        // entry is popped.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Returns to the previous screen.
     */
    public void back() {
        // Zero entries means the choose screen is showing. Finishing here also cancels a pending
        // account-manager request through finish().
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof SignUpBaseFragment) {
            // the wizard goes back page by page, and not at all while it is signing up
            SignUpBaseFragment signUpFragment = (SignUpBaseFragment) currentFragment;
            if (!signUpFragment.isLoading()) {
                signUpFragment.backPressed();
            }
        } else {
            // Other screens get the default behavior: pop the back stack, or finish on the choose
            // screen.
            super.onBackPressed();
        }
    }

    /**
     * Called by the login, Facebook login and sign-up requests before FuzdAccount.onLogin, which needs the Android
     * account: so it is added here at once (replacing any account left from before), then the main screen opens.
     */
    public void onTokenReceived(Account account, String password, String authToken, LoginResponse loginResponse) {
        FLog.d(getClass().getSimpleName() + " onTokenReceived for " + account.name);
        AccountManager accountManager = AccountManager.get(this);
        // Only one account of this type is kept.
        for (Account oldAccount : accountManager.getAccountsByType(FuzdAccount.TYPE)) {
            // From API 22, every old account, the same one included, is removed synchronously and
            // then added again. Below 22, removeAccount returns a future and completes later, so
            // the account being signed in is skipped; otherwise that pending removal could hit the
            // account added below.
            if (Build.VERSION.SDK_INT >= 22) {
                accountManager.removeAccountExplicitly(oldAccount);
            } else if (!oldAccount.equals(account)) {
                accountManager.removeAccount(oldAccount, null, null);
            }
        }
        // addAccountExplicitly returns false when the account already exists (the one kept on
        // older APIs), so only its password is updated.
        if (!accountManager.addAccountExplicitly(account, password, null)) {
            accountManager.setPassword(account, password);
        }
        // The token is stored with the account type as its token type;
        // FuzdAuthenticator.getAuthToken finds it only when asked for that type.
        accountManager.setAuthToken(account, account.type, authToken);
        // The account manager is answered before finish(), and the field is cleared so that
        // finish() does not also send a cancel.
        if (mAuthenticatorResponse != null) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            mAuthenticatorResponse.onResult(result);
            mAuthenticatorResponse = null;
        }

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the auth screens from the task, so back from
        // the main screen does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        // Any exit without a token, back button included, tells the waiting account-manager caller
        // that the request was canceled.
        if (mAuthenticatorResponse != null) {
            mAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            mAuthenticatorResponse = null;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class has already passed the result to the current fragment; it also goes to
        // SimpleFacebook for its login flow.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
    }
}
