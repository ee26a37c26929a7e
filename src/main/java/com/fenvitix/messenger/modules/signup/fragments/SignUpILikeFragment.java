/*
 * Lets the user pick which gender they are attracted to: man, woman or both. A tap stores that
 * choice as the attraction value in the parent SignUpBaseFragment's UserEditModel and moves
 * straight to the next page, so the page has no separate continue step. Each time the page is
 * visible and has a view, update hides the keyboard and marks the one button that matches the
 * stored value.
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

public class SignUpILikeFragment extends BaseAuthFragment {
    private SignUpBaseFragment baseFragment;

    @Bind(R.id.signup_man)
    Button manButton;
    @Bind(R.id.signup_woman)
    Button womanButton;
    /**
     * The third option; like the other buttons it is package-private so the binder can assign it.
     */
    @Bind(R.id.signup_both)
    Button bothButton;

    /**
     * Stores this page's layout id in the arguments under layoutIdArg; arguments are kept when
     * Android recreates the fragment.
     */
    public static BaseAuthFragment newInstance() {
        BaseAuthFragment fragment = new SignUpILikeFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.signup_f_i_like);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Parent must be a SignUpBaseFragment; update and every click handler read the model
        // through this field.
        baseFragment = (SignUpBaseFragment) getParentFragment();

        update();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        update();
    }

    private void update() {
        // If the hint arrives before the view exists, nothing happens here and onViewCreated
        // repeats the call.
        if (getUserVisibleHint() && getView() != null) {
            hideSoftKeyboard();

            // For example, a stored GENDER_BOTH selects only bothButton, while null leaves all
            // three unselected.
            Integer gender = baseFragment.getUserEditModel().getAttraction();
            manButton.setSelected(gender != null && gender == UserEditModel.GENDER_MAN);
            womanButton.setSelected(gender != null && gender == UserEditModel.GENDER_WOMAN);
            bothButton.setSelected(gender != null && gender == UserEditModel.GENDER_BOTH);
        }
    }

    @OnClick(R.id.signup_man)
    void onManClick(View v) {
        baseFragment.getUserEditModel().setAttraction(UserEditModel.GENDER_MAN);

        onContinue();
    }

    @OnClick(R.id.signup_woman)
    void onWomanClick(View v) {
        baseFragment.getUserEditModel().setAttraction(UserEditModel.GENDER_WOMAN);

        onContinue();
    }

    @OnClick(R.id.signup_both)
    void onBothClick(View v) {
        // The choice is stored before onContinue so the model already holds it when the parent is
        // asked for the next page.
        baseFragment.getUserEditModel().setAttraction(UserEditModel.GENDER_BOTH);

        onContinue();
    }

    public void onContinue() {
        baseFragment.showNext(this);
    }
}
