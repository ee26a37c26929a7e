/*
 * Sets up the toolbar's navigation icon once the view is bound, choosing by host activity, and
 * undoes the drawer hookup when the view is destroyed.
 */
package com.fenvitix.messenger.modules.base.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.main.activities.MainActivity;

/**
 * A screen with a toolbar: in MainActivity its navigation icon toggles the navigation drawer,
 * in the other activities it is a back arrow that calls the activity's toolbarBackPressed()
 */
public class BaseDrawerToggleToolbarFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call binds the views through ButterKnife, so mToolbar is set only after it
        // returns.
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout, mToolbar,
                    R.string.fz_drawer_open, R.string.fz_drawer_close);
            // The toggle listens to the drawer so its icon follows opening and closing; syncState
            // makes the icon match the drawer's current state.
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        } else {
            mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            // The host must be a BaseNavDrawerActivity, or the cast fails when the arrow is
            // tapped.
            mToolbar.setNavigationOnClickListener(v -> ((BaseNavDrawerActivity) getActivity()).toolbarBackPressed());
        }
    }

    @Override
    public void onDestroyView() {
        // Only MainActivity hosts get a toggle. Removing it stops the drawer from holding a
        // listener tied to the destroyed toolbar.
        if (mDrawerToggle != null) {
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
            mDrawerToggle = null;
            mDrawerLayout = null;
        }
        super.onDestroyView();
    }
}
