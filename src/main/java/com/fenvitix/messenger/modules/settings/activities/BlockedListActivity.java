/*
 * Hosts the blocked-users screen inside the navigation-drawer activity, using a new
 * BlockedListFragment as its content.
 */
package com.fenvitix.messenger.modules.settings.activities;

import android.support.v4.app.Fragment;

import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.settings.fragments.BlockedListFragment;

public class BlockedListActivity extends BaseNavDrawerActivity {
    @Override
    protected Fragment createFragment() {
        return BlockedListFragment.newInstance();
    }
}
