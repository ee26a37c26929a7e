package com.fenvitix.messenger.modules.notifications.fragments;

import com.fenvitix.messenger.modules.base.fragments.BaseFragment;

/**
 * The notifications screen: only named in NavigationDrawerFragments, no drawer item leads to it
 */
public class NotificationsFragment extends BaseFragment {

    public static BaseFragment newInstance() {
        return new NotificationsFragment();
    }
}
