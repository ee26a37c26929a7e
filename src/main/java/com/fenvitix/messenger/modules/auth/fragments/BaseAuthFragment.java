/*
 * Provides shared pieces for auth screens. These are a back-arrow toolbar that calls
 * AuthActivity.back, a saved email stored in the host activity's private preferences, and a
 * SignUpFragments value that callers set and read.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.signup.fragments.SignUpFragments;

public class BaseAuthFragment extends BaseFragment {

    private SignUpFragments signUpFragmentType;

    protected void setupToolbar(View root) {
        // The root must contain a Toolbar with id toolbar, and the host must be an AuthActivity.
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> ((AuthActivity) getActivity()).back());
    }

    protected String loadOldLogin() {
        // getPreferences is scoped to the host activity's class. Returns an empty string when no
        // email has been saved.
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        return preferences.getString("SavedEmail", "");
    }

    protected void saveLoginToSharedPref(String login) {
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("SavedEmail", login);
        // apply writes to disk asynchronously, but a loadOldLogin call right afterwards already
        // sees the new value in memory.
        editor.apply();
        FLog.d("Save to shared pref login: " + login);
    }

    public void setSignUpFragmentType(SignUpFragments signUpFragmentType) {
        this.signUpFragmentType = signUpFragmentType;
    }

    public SignUpFragments getSignUpFragmentType() {
        return signUpFragmentType;
    }
}
