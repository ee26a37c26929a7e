/*
 * Passes each Boolean from an RxJava stream to a handler on the fragment captured at creation,
 * building a new adapter on each factory call.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.functions.Action1;

final class UserProfileFragmentLambda8 implements Action1 {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda8(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda8(fragment);
    }

    public static Action1 lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda8(fragment);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a Boolean raises ClassCastException here.
        this.fragment._lambda$setupRx$322((Boolean) obj);
    }
}
