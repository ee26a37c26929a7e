/*
 * Lets the user pick their own gender on one sign-up page. A tap on either button writes the
 * choice into the parent SignUpBaseFragment's UserEditModel and asks the parent to show the next
 * page at once. Each time the page is visible and has a view, update hides the keyboard and
 * selects the button that matches the stored value, so a return to the page shows the earlier
 * choice.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.fragments.BaseAuthFragment;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;

public class SignUpIAmFragment extends BaseAuthFragment {
    private SignUpBaseFragment baseFragment;

    /**
     * These fields are package-private so the binder class in this package can assign them
     * directly.
     */
    @Bind(R.id.signup_man)
    Button manButton;
    @Bind(R.id.signup_woman)
    Button womanButton;

    public static BaseAuthFragment newInstance() {
        BaseAuthFragment fragment = new SignUpIAmFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.signup_f_i_am);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be nested inside a SignUpBaseFragment, or this cast throws; update,
        // both click handlers and onContinue all use this field.
        baseFragment = (SignUpBaseFragment) getParentFragment();

        update();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        update();
    }

    private void update() {
        // The visibility hint can arrive before the view exists, so both checks gate the work and
        // onViewCreated runs it again later.
        if (getUserVisibleHint() && getView() != null) {
            hideSoftKeyboard();

            Integer gender = baseFragment.getUserEditModel().getIAm();
            // The null check is evaluated first, so with no choice stored yet both buttons stay
            // unselected.
            manButton.setSelected(gender != null && gender == UserEditModel.GENDER_MAN);
            womanButton.setSelected(gender != null && gender == UserEditModel.GENDER_WOMAN);
        }
    }

    @OnClick(R.id.signup_man)
    void onManClick(View v) {
        baseFragment.getUserEditModel().setIAm(UserEditModel.GENDER_MAN);

        onContinue();
    }

    @OnClick(R.id.signup_woman)
    void onWomanClick(View v) {
        baseFragment.getUserEditModel().setIAm(UserEditModel.GENDER_WOMAN);

        onContinue();
    }

    public void onContinue() {
        baseFragment.showNext(this);
    }
}
