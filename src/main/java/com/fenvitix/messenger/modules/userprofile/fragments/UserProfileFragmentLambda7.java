/*
 * Transforms each Boolean through a static fragment function whose result becomes the next item.
 * One shared instance serves every caller.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.functions.Func1;

final class UserProfileFragmentLambda7 implements Func1 {
    private static final UserProfileFragmentLambda7 instance;

    static {
        instance = new UserProfileFragmentLambda7();
    }

    private UserProfileFragmentLambda7() {
    }

    @Override
    public Object call(Object obj) {
        return UserProfileFragment._lambda$setupRx$321((Boolean) obj);
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }
}
