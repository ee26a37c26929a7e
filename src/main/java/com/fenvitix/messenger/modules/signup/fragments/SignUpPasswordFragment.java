/*
 * Collects a password and its confirmation on one sign-up page. Text from each field streams into
 * its own BehaviorSubject, and combineLatest keeps the continue button enabled only while the two
 * texts match and are at least three characters long. Continuing, by button or Enter key, copies
 * both texts into the parent's UserEditModel and asks the parent for the next page. Showing the
 * page again reloads the stored texts and opens the keyboard.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.os.Bundle;
import android.text.Editable;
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

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class SignUpPasswordFragment extends BaseAuthFragment {
    private SignUpBaseFragment baseFragment;

    @Bind(R.id.signup_password)
    EditText passwordEditText;
    @Bind(R.id.signup_confirm_password)
    EditText confirmPasswordEditText;
    @Bind(android.R.id.button1)
    Button continueButton;

    /**
     * Created in onCreate, so they outlive any single view and keep the latest text each watcher
     * pushed.
     */
    private BehaviorSubject<String> obsPassword;
    private BehaviorSubject<String> obsConfirmPassword;

    public static BaseAuthFragment newInstance() {
        BaseAuthFragment fragment = new SignUpPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.signup_f_password);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        obsPassword = BehaviorSubject.create();
        obsConfirmPassword = BehaviorSubject.create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The watchers are attached before updateAndShowKeyboard, so its setText calls push the
        // loaded texts into both subjects; combineLatest emits nothing until each subject has a
        // value.
        passwordEditText.addTextChangedListener(new PasswordTextWatcher());
        confirmPasswordEditText.addTextChangedListener(new ConfirmPasswordTextWatcher());
        confirmPasswordEditText.setOnEditorActionListener(new MyOnEditorActionListener());

        baseFragment = (SignUpBaseFragment) getParentFragment();

        updateAndShowKeyboard();

        // For example, "abc" and "abc" enable the button, "ab" and "ab" are too short, and "abcd"
        // and "abce" differ. takeUntil ends this subscription once mOnDestroyViewObservable emits,
        // because each new view subscribes again.
        Observable
                .combineLatest(obsPassword, obsConfirmPassword, (p, cp) -> p.equals(cp) && p.length() >= 3)
                .takeUntil(mOnDestroyViewObservable)
                .subscribe(continueButton::setEnabled);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        updateAndShowKeyboard();
    }

    private void updateAndShowKeyboard() {
        if (getUserVisibleHint() && getView() != null) {
            // Reloading from the model restores the texts that onContinueClick saved earlier.
            passwordEditText.setText(baseFragment.getUserEditModel().getPassword());
            confirmPasswordEditText.setText(baseFragment.getUserEditModel().getConfirmPassword());

            showKeyboard(passwordEditText);
        }
    }

    @OnClick(android.R.id.button1)
    public void onContinueClick() {
        // Both fields are saved, not only the password, so updateAndShowKeyboard can restore each
        // one.
        baseFragment.getUserEditModel().setPassword(passwordEditText.getText().toString());
        baseFragment.getUserEditModel().setConfirmPassword(confirmPasswordEditText.getText().toString());

        baseFragment.showNext(this);
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // IME_NULL is reported for the Enter key. Acting only on ACTION_DOWN or a null event
            // stops key down and key up from submitting twice, and returning true consumes both. A
            // disabled button means the texts fail the match and length rule, so Enter then does
            // nothing.
            if (actionId == EditorInfo.IME_NULL) {
                if (continueButton.isEnabled() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
                    onContinueClick();

                handled = true;
            }

            return handled;
        }
    }

    private class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Text is pushed only when the subject exists.
            if (obsPassword != null)
                obsPassword.onNext(s.toString());
        }
    }

    private class ConfirmPasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Each change to the confirmation field becomes the latest value combineLatest pairs
            // with the password.
            if (obsConfirmPassword != null)
                obsConfirmPassword.onNext(s.toString());
        }
    }
}
