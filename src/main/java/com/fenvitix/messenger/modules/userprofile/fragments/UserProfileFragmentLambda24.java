/*
 * Exposes the fragment's blockUser as an RxJava Action0, so it can be run later as a no-argument
 * step.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.functions.Action0;

final class UserProfileFragmentLambda24 implements Action0 {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda24(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Action0 get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda24(fragment);
    }

    public static Action0 lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda24(fragment);
    }

    @Override
    public void call() {
        // Each call starts the block flow again, and repeated invocations are not filtered here.
        this.fragment.blockUser();
    }
}
