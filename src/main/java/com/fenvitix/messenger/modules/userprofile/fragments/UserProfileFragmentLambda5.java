/*
 * Maps each Boolean from an RxJava stream through a static fragment function, sharing one instance
 * that holds no fields.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.functions.Func1;

final class UserProfileFragmentLambda5 implements Func1 {
    private static final UserProfileFragmentLambda5 instance;

    static {
        instance = new UserProfileFragmentLambda5();
    }

    private UserProfileFragmentLambda5() {
    }

    @Override
    public Object call(Object obj) {
        // The object returned here replaces the Boolean downstream.
        return UserProfileFragment._lambda$setupRx$319((Boolean) obj);
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }
}
