/*
 * Relays every layout change of a view to the fragment, passing both the new bounds and the old
 * bounds unchanged.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.view.View;

final class UserProfileFragmentLambda3 implements View.OnLayoutChangeListener {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda3(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnLayoutChangeListener get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda3(fragment);
    }

    public static View.OnLayoutChangeListener lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda3(fragment);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The arguments follow View.OnLayoutChangeListener order: the new left, top, right and
        // bottom, then the old four. For example, a view that grows from 100 to 200 pixels tall at
        // top 0 arrives with bottom 200 and oldBottom 100.
        this.fragment._lambda$onViewCreated$317(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
