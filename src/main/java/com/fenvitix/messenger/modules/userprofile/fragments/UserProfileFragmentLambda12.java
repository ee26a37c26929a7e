/*
 * Delivers each Pair from an RxJava stream to a handler on the fragment that was captured when
 * this action was created.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.util.Pair;

import rx.functions.Action1;

final class UserProfileFragmentLambda12 implements Action1 {
    /**
     * Holds a strong reference, so the fragment stays reachable for as long as this action is
     * held.
     */
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda12(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda12(fragment);
    }

    /**
     * Returns a new object on every call, unlike the adapters that capture nothing and share one
     * instance.
     */
    public static Action1 lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda12(fragment);
    }

    @Override
    public void call(Object obj) {
        this.fragment._lambda$setupRx$324((Pair) obj);
    }
}
