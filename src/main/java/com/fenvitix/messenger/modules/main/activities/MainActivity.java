/*
 * Hosts the main navigation-drawer screen. It picks the starting fragment from the launching
 * intent and switches to the current-user fragment when a later intent carries the profile extra.
 * It recolours the window background on each fragment change. Back closes the drawer or moves the
 * task to the background instead of finishing the activity.
 */
package com.fenvitix.messenger.modules.main.activities;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments;
import com.fenvitix.messenger.modules.people.fragments.PeopleFragment;
import com.fenvitix.messenger.modules.settings.fragments.SettingsFragment;

public class MainActivity extends BaseNavDrawerActivity {

    @Override
    protected Fragment createFragment() {
        // Only the presence of the extra matters: any non-null value, even an empty string, opens
        // the current user's fragment; otherwise the people list is shown.
        if (getIntent().getStringExtra("extra show user profile") != null) {
            return NavigationDrawerFragments.CURRENT_USER.getFragment();
        } else {
            return PeopleFragment.newInstance();
        }
    }


    @Override
    protected void changeFragment(Fragment newFragment, boolean withAnimation) {
        // The background is set before delegating, so settings gets white and every other fragment
        // gets the shared colour resource.
        if (newFragment instanceof SettingsFragment) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        } else {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.common_activity_background));
        }
        super.changeFragment(newFragment, withAnimation);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This is the same check as createFragment, for an intent delivered to the already running
        // activity; without the extra the current fragment stays.
        if (intent.getStringExtra("extra show user profile") != null) {
            changeFragment(NavigationDrawerFragments.CURRENT_USER.getFragment(), true);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof PeopleFragment) {
                // A true result from showToolbarDefault means the people fragment handled Back
                // itself, so the task is moved back only when it returns false.
                boolean doSuperOnBackPressed = !((PeopleFragment) currentFragment).showToolbarDefault();
                if (doSuperOnBackPressed) {
                    moveTaskToBack(true);
                }
            } else {
                // Other fragments have no back handling here, so Back always backgrounds the app
                // and keeps the activity alive.
                moveTaskToBack(true);
            }

        }
    }
}
