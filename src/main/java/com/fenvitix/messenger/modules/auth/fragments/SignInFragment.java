/*
 * Runs the sign-in screen, which takes an email and password and asks the server for an access
 * token. The fragment owns a Volley queue on an OkHttpStack for its whole life, created in
 * onCreate and stopped in onDestroy. Each login edit goes into a BehaviorSubject that saves the
 * login to shared preferences, sampled at most once every three seconds and only when it changes.
 * On sign-in, the fields are checked for emptiness, the button is disabled and the loading view
 * shown, and a LoginRequest is queued. The token is passed to AuthActivity, while errors raise an
 * alert and restore the form.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.requests.LoginRequest;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.network.OkHttpStack;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

import java.util.concurrent.TimeUnit;

import rx.subjects.BehaviorSubject;

public class SignInFragment extends BaseAuthFragment {
    @Bind(R.id.auth_edit_login) EditText mLogin;
    @Bind(R.id.auth_edit_password) EditText mPassword;
    @Bind(R.id.auth_btn_signin) Button mSignIn;
    @Bind(R.id.loading_ui_label) TextView mLoadingUILabel;
    private RequestQueue mRequestQueue;
    private UiStateController mUiStateController;
    private BehaviorSubject<String> mLoginTextObservable;

    public static Fragment newInstance() {
        Fragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.auth_f_signin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the queue outlives view recreation and
        // stays available for requests until onDestroy stops its dispatchers.
        mRequestQueue = Volley.newRequestQueue(getActivity(), new OkHttpStack(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        // This runs before the watcher is attached, so the prefilled login is not pushed back into
        // the subject and saved again.
        mLogin.setText(loadOldLogin());
        // The subject must exist before the watcher that calls onNext on it is attached.
        mLoginTextObservable = BehaviorSubject.create();
        // For example, typing "a", "ab", "abc" within one three-second window saves only "abc",
        // and a later window that ends on "abc" again saves nothing. RxJava's timed throttleLast
        // emits on its computation scheduler, so the save runs off the main thread. takeUntil ends
        // the chain when the view goes away, since each view gets a fresh subject.
        mLoginTextObservable.takeUntil(mOnDestroyViewObservable)
                .throttleLast(3, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .subscribe(s -> saveLoginToSharedPref(s));
        mLogin.addTextChangedListener(new LoginWatcher());
        // Enter on the password field goes through the same empty-field checks as the button.
        mPassword.setOnEditorActionListener((v, actionId, event) -> {
            boolean result = false;
            if (actionId == EditorInfo.IME_NULL) {
                onSignInClick();
                result = true;
            }
            return result;
        });
        mLoadingUILabel.setText(R.string.sign_in);
        mUiStateController = new UiStateController.Builder()
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withContentUi(view.findViewById(R.id.content_ui))
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out)
                .build();
    }

    @OnClick(R.id.auth_btn_signin)
    void onSignInClick() {
        boolean isEmptyLogin = TextUtils.isEmpty(mLogin.getText());
        boolean isEmptyPass = TextUtils.isEmpty(mPassword.getText());
        // The login is checked first, and only one error is shown at a time while the other
        // field's error is cleared; if both are empty, only the login error appears.
        if (isEmptyLogin) {
            mLogin.setError(getString(R.string.missing_email));
            mPassword.setError(null);
        } else if (isEmptyPass) {
            mLogin.setError(null);
            mPassword.setError(getString(R.string.missing_password));
        } else {
            signIn();
        }
    }

    private void signIn() {
        // The enabled flag also works as an in-flight guard: it is cleared before sending and set
        // again only in the error path, so repeated clicks or enter presses do nothing while a
        // request is pending.
        if (mSignIn.isEnabled()) {
            mSignIn.setEnabled(false);
            mUiStateController.setUiStateLoading();
            hideSoftKeyboard();
            String email = mLogin.getText().toString();
            final String password = mPassword.getText().toString();
            mRequestQueue.add(new LoginRequest(response -> {
                // The response can arrive after the fragment is detached, when getActivity would
                // return null.
                if (isAdded()) {
                    ((AuthActivity) getActivity()).onTokenReceived(
                            new FuzdAccount(email), password, response.access_token, response);
                }
            }, error -> {
                if (error instanceof FuzdBaseError) {
                    FuzdBaseError castedError = (FuzdBaseError)error;
                    FuzdBaseResponse response = castedError.getParsedResponse();
                    // A parsed error without a response body shows no dialog, but the form is
                    // still restored below.
                    if (response != null) {
                        AlertDialogHelper.showError(SignInFragment.this,response.text);
                    }
                } else {
                    // The raw body is decoded with the platform default charset, and each missing
                    // part becomes an empty string; a null localized message is concatenated as
                    // the text "null".
                    String add = error.networkResponse != null && error.networkResponse.data != null
                            ? new String(error.networkResponse.data) : "";
                    AlertDialogHelper.showError(SignInFragment.this,
                            add + "\n"
                            + error.getLocalizedMessage() + "\n"
                            + (error.networkResponse != null ? error.networkResponse.statusCode : ""));
                }
                // The request may outlive the view, so the bound widgets are touched only while
                // hasView reports one.
                if (hasView()) {
                    mSignIn.setEnabled(true);
                    mUiStateController.setUiStateContent();
                }
            }, email, password));
        }
    }

    @OnClick(R.id.signup_terms)
    public void onTermsClick() {
        ((AuthActivity) getActivity()).showTerms();
    }

    @OnClick(R.id.signin_forgot_password)
    public void onForgotPasswordClick() {
        ((AuthActivity) getActivity()).showForgotPassword();
    }

    private class LoginWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Pushes the full current text on every edit; throttling and de-duplication happen
            // downstream in the subscription.
            mLoginTextObservable.onNext(s.toString());
        }
    }
}
