/*
 * The email step of sign-up. It enables Continue only when the text matches
 * Patterns.EMAIL_ADDRESS. On Continue it writes the text into the parent's UserEditModel and asks
 * the parent to validate it with the server, and the parent's showNext moves the pager on when
 * validation succeeds. Whenever the page becomes visible it reloads the field from the model, so
 * the value survives moving between pages.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.os.Bundle;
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

import com.android.volley.VolleyError;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.fragments.BaseAuthFragment;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.signup.responses.ValidateEmailResponse;

public class SignUpEmailFragment extends BaseAuthFragment {

    @Bind(R.id.signup_email)
    EditText emailEditText;

    @Bind(android.R.id.button1)
    Button continueButton;

    private SignUpBaseFragment baseFragment;

    public static BaseAuthFragment newInstance() {
        BaseAuthFragment fragment = new SignUpEmailFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.signup_f_email);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailEditText.addTextChangedListener(new MyTextWatcher());
        emailEditText.setOnEditorActionListener(new MyOnEditorActionListener());
        // Assigned before updateAndShowKeyboard, which reads the model through it.
        baseFragment = (SignUpBaseFragment) getParentFragment();
        updateAndShowKeyboard();
    }

    /**
     * The pager calls this when the page becomes current, possibly before any view exists, which
     * is why updateAndShowKeyboard checks getView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateAndShowKeyboard();
    }

    private void updateAndShowKeyboard() {
        if (getUserVisibleHint() && getView() != null) {
            // setText also fires MyTextWatcher, so the button state follows the restored email; a
            // null or empty email leaves it disabled.
            emailEditText.setText(baseFragment.getUserEditModel().getEmail());
            showKeyboard(emailEditText);
        }
    }

    @OnClick(R.id.signup_terms)
    public void onTermsClick() {
        // Saves the typed email before leaving for the terms, so it is restored when this page is
        // visible again.
        baseFragment.getUserEditModel().setEmail(emailEditText.getText().toString());
        ((AuthActivity) getActivity()).showTerms();
    }

    @OnClick(android.R.id.button1)
    public void onContinueClick() {
        baseFragment.getUserEditModel().setEmail(emailEditText.getText().toString());
        // Disabled to stop a second request. It is re-enabled only on error while the view exists
        // and stays disabled after success, because the pager has moved on by then.
        continueButton.setEnabled(false);
        hideSoftKeyboard();
        baseFragment.validateEmail(
                response -> baseFragment.showNext(SignUpEmailFragment.this),
                error -> {
                    FuzdApiHelper.showAlertOnError(error, this);
                    if (hasView()) {
                        continueButton.setEnabled(true);
                    }
                });
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // IME_NULL is the action id reported for the Enter key. The event is consumed even
            // when Continue is disabled, so Enter never falls through to other handling.
            if (actionId == EditorInfo.IME_NULL) {
                if (continueButton.isEnabled()) {
                    onContinueClick();
                }
                handled = true;
            }
            return handled;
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
            continueButton.setEnabled(!TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches());
        }
    }
}
