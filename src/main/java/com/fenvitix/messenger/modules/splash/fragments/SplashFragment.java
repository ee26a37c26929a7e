/*
 * Creates a BaseFragment subclass that has no members of its own; its factory puts the splash
 * layout resource id into the arguments bundle under the key layoutIdArg.
 */
package com.fenvitix.messenger.modules.splash.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;

public class SplashFragment extends BaseFragment {

    public static Fragment newInstance() {
        Fragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.splash_f);
        fragment.setArguments(args);

        return fragment;
    }
}
