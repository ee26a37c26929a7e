/*
 * Runs the password recovery screen, where the user enters an email and asks for a reset. A text
 * watcher enables the recovery button only while the field holds a valid email address, and both
 * the button and the keyboard's enter key lead to onRecoveryClick. That method switches to the
 * loading view and sends a PasswordRecoveryRequest carrying the field text. A server reply, or a
 * FuzdPasswordHasBeenSentError, ends in an info dialog whose button navigates back. Any other
 * error returns to the content view and shows a generic alert.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.requests.PasswordRecoveryRequest;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.network.errors.FuzdPasswordHasBeenSentError;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;

public class PasswordRecoveryFragment extends BaseAuthFragment {
    @Bind(R.id.auth_edit_login) EditText mLogin;
    @Bind(R.id.auth_btn_recovery) Button mRecovery;
    private UiStateController mUiStateController;

    public static Fragment newInstance() {
        Fragment fragment = new PasswordRecoveryFragment();
        Bundle args = new Bundle();
        // The layout resource id travels in the fragment arguments under "layoutIdArg", so
        // whatever inflates the view must read that same key.
        args.putInt("layoutIdArg", R.layout.auth_f_password_recovery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        mLogin.addTextChangedListener(new MyTextWatcher());
        mLogin.setOnEditorActionListener(new MyOnEditorActionListener());
        // The watcher is attached before the saved login is filled in, so this setText fires it
        // and the button's enabled state matches the prefilled value.
        mLogin.setText(loadOldLogin());
        // Switches between the loading and content views with fade animations; it is only built
        // here, so clicks must come after the view is created.
        mUiStateController = new UiStateController.Builder()
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withContentUi(view.findViewById(R.id.content_ui))
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out)
                .build();
    }

    @OnClick(R.id.auth_btn_recovery)
    void onRecoveryClick() {
        mUiStateController.setUiStateLoading();
        hideSoftKeyboard();
        PasswordRecoveryRequest passwordRecoveryRequest =
                new PasswordRecoveryRequest(response -> {
                    AlertDialogHelper.showInfo(PasswordRecoveryFragment.this, response.text,
                            (dialog, which) -> ((AuthActivity) getActivity()).back());
                }, error -> {
                    // Only the error path restores the content view so the user can retry; on
                    // success the loading view stays up until the dialog navigates back.
                    mUiStateController.setUiStateContent();
                    // This error type means a reset email already went out, so it gets the same
                    // closing dialog as a success, with a fixed message.
                    if (error instanceof FuzdPasswordHasBeenSentError) {
                        AlertDialogHelper.showInfo(PasswordRecoveryFragment.this,
                                getString(R.string.password_has_been_sent_to_your_email),
                                (dialog, which) -> ((AuthActivity) getActivity()).back());
                    } else {
                        FuzdApiHelper.showAlertOnError(error, PasswordRecoveryFragment.this);
                    }
                }, mLogin.getText().toString());
        addCancelableRequest(passwordRecoveryRequest);
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            if (actionId == EditorInfo.IME_NULL) {
                // The enabled check applies the same email validation as the button, and
                // ACTION_DOWN filtering stops the matching key-up from sending a second request; a
                // null event comes from an IME action rather than a key.
                if (mRecovery.isEnabled() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onRecoveryClick();
                }
                // Returns true for every IME_NULL event, even an ignored one, so the key is
                // consumed and not handled further.
                result = true;
            }
            return result;
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            mRecovery.setEnabled((!TextUtils.isEmpty(text) &&
                    Patterns.EMAIL_ADDRESS.matcher(text).matches()));
        }
    }
}
