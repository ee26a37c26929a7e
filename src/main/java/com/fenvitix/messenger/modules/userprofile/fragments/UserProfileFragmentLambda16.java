/*
 * Wraps a call to the fragment's reloadUserInfo as an RxJava Action0, so it can be passed wherever
 * a no-argument action is expected.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.functions.Action0;

final class UserProfileFragmentLambda16 implements Action0 {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda16(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Action0 get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda16(fragment);
    }

    public static Action0 lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda16(fragment);
    }

    @Override
    public void call() {
        // Each invocation issues a fresh reload, and nothing here guards against repeated calls.
        this.fragment.reloadUserInfo();
    }
}
