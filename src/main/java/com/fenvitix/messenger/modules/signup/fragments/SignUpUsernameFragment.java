/*
 * Collects the username during sign-up. Each time the page becomes visible, the field is filled
 * from the user edit model held by the parent SignUpBaseFragment. Continue is enabled only for
 * non-empty text, and Continue or Enter writes the text back to the model and asks the parent for
 * the next step.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.fragments.BaseAuthFragment;

public class SignUpUsernameFragment extends BaseAuthFragment {

    @Bind(R.id.signup_username) EditText usernameEditText;
    @Bind(android.R.id.button1) Button continueButton;

    public static BaseAuthFragment newInstance() {
        BaseAuthFragment fragment = new SignUpUsernameFragment();
        Bundle b = new Bundle();
        b.putInt("layoutIdArg", R.layout.signup_f_username);
        fragment.setArguments(b);
        return fragment;
    }

    private SignUpBaseFragment baseFragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The watcher is attached before updateAndShowKeyboard sets the text, so that setText
        // already fires afterTextChanged and brings Continue in line with the stored name; for
        // example, an empty stored name leaves it disabled.
        usernameEditText.addTextChangedListener(new MyTextWatcher());
        usernameEditText.setOnEditorActionListener(new MyOnEditorActionListener());
        // Assigned before the update call below, which reads the model through it.
        baseFragment = (SignUpBaseFragment) getParentFragment();
        updateAndShowKeyboard();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // updateAndShowKeyboard ignores this call while the page is hidden or before the view
        // exists. Once the page is shown, the field is reloaded from the model, replacing any text
        // that was not saved.
        updateAndShowKeyboard();
    }

    private void updateAndShowKeyboard() {
        if (getUserVisibleHint() && getView() != null) {
            usernameEditText.setText(baseFragment.getUserEditModel().getUsername());
            showKeyboard(usernameEditText);
        }
    }

    @OnClick(android.R.id.button1) public void onContinueClick() {
        // The model is updated before navigating so that the next step sees the username.
        baseFragment.getUserEditModel().setUsername(usernameEditText.getText().toString());
        baseFragment.showNext(this);
    }

    private class MyTextWatcher implements TextWatcher {

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
            continueButton.setEnabled(!TextUtils.isEmpty(s));
        }
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            // Every IME_NULL action is reported as handled, whether or not Continue fires; other
            // actions return false and get the default handling.
            if (actionId == EditorInfo.IME_NULL) {
                result = true;
                // Acting only on ACTION_DOWN, or on a null event, makes one Enter press advance
                // once. Requiring an enabled Continue keeps an empty name from being submitted.
                if (continueButton.isEnabled() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Enter click (its key-up comes here too)
                    onContinueClick();
                }
            }
            return result;
        }
    }
}
