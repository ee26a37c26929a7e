/*
 * Signup step that collects the user's age. Typing enables Continue only for an in-range number.
 * Continue or the keyboard's Enter key writes the age into the parent signup fragment's shared
 * edit model, then asks the parent to show the next step. Whenever the page is visible and has a
 * view, the field is refilled from that model and the keyboard is shown.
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
import com.fenvitix.messenger.modules.base.BusinessConstants;

public class SignUpAgeFragment extends BaseAuthFragment {

    /**
     * Stores the layout resource in the arguments bundle under layoutIdArg, the only argument this
     * step sets.
     */
    public static BaseAuthFragment newInstance() {
        BaseAuthFragment fragment = new SignUpAgeFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.signup_f_age);
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.signup_age)
    EditText ageEditText;

    @Bind(android.R.id.button1)
    Button continueButton;

    private SignUpBaseFragment baseFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ageEditText.addTextChangedListener(new MyTextWatcher());
        ageEditText.setOnEditorActionListener(new MyOnEditorActionListener());
        // The cast requires this fragment to be hosted as a child of a SignUpBaseFragment; any
        // other parent throws ClassCastException.
        baseFragment = ((SignUpBaseFragment) getParentFragment());
        updateAndShowKeyboard();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateAndShowKeyboard();
    }

    private void updateAndShowKeyboard() {
        // Visibility can change before the view exists, so both callers go through this guard; the
        // field is reloaded from the model each time the page shows.
        if (getUserVisibleHint() && (getView() != null)) {
            ageEditText.setText(baseFragment.getUserEditModel().getAge());
            showKeyboard(ageEditText);
        }
    }

    @OnClick(android.R.id.button1)
    public void onContinueClick() {
        baseFragment.getUserEditModel().setAge(ageEditText.getText().toString());
        // The age is saved before showNext so the next step can read it from the model.
        baseFragment.showNext(this);
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_NULL) {
                // Only a key-down event or an event-less action triggers Continue, so one Enter
                // press does not advance twice; the action is consumed either way.
                if (continueButton.isEnabled() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onContinueClick();
                }
                return true;
            }
            return false;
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
        public void afterTextChanged(Editable s) {
            // An empty field disables the button without parsing, because the && stops before
            // Integer.valueOf; both age bounds are inclusive.
            continueButton.setEnabled(!TextUtils.isEmpty(s) && Integer.valueOf(s.toString()) >= BusinessConstants.MINIMAL_USER_AGE && Integer.valueOf(s.toString()) <= BusinessConstants.MAXIMAL_USER_AGE);
        }
    }
}
