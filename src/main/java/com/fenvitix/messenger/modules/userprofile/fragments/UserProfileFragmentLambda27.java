/*
 * Exposes the fragment's addFavorite as an RxJava Action0, so it can be run later as a no-argument
 * step.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.functions.Action0;

final class UserProfileFragmentLambda27 implements Action0 {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda27(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Action0 get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda27(fragment);
    }

    public static Action0 lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda27(fragment);
    }

    @Override
    public void call() {
        // Each call starts a new add, and repeated invocations are not filtered here.
        this.fragment.addFavorite();
    }
}
