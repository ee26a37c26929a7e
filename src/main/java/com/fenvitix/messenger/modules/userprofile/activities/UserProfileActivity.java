/*
 * Provides the navigation-drawer base activity with its content fragment. That fragment is a
 * UserProfileFragment built from two string extras of the launching intent, and a missing extra
 * arrives as null.
 */
package com.fenvitix.messenger.modules.userprofile.activities;

import android.support.v4.app.Fragment;

import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragment;

public class UserProfileActivity extends BaseNavDrawerActivity {

    @Override
    protected Fragment createFragment() {
        return UserProfileFragment.newInstance(
                getIntent().getStringExtra("extra_user_profile_short"),
                getIntent().getStringExtra("extra_user_profile_full")
        );
    }
}
