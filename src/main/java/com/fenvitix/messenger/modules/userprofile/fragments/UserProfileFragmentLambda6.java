/*
 * Passes each Boolean from an RxJava stream to a static fragment handler. Because it captures
 * nothing, one shared instance serves every caller.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.functions.Action1;

final class UserProfileFragmentLambda6 implements Action1 {
    private static final UserProfileFragmentLambda6 instance;

    static {
        instance = new UserProfileFragmentLambda6();
    }

    private UserProfileFragmentLambda6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        UserProfileFragment._lambda$setupRx$320((Boolean) obj);
    }
}
