package com.fenvitix.messenger.modules.blog.fragments;

import com.fenvitix.messenger.modules.base.fragments.BaseFragment;

/**
 * The blog screen: only named in NavigationDrawerFragments, no drawer item leads to it
 */
public class BlogFragment extends BaseFragment {

    public static BaseFragment newInstance() {
        return new BlogFragment();
    }
}
