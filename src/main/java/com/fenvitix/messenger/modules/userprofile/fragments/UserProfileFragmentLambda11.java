/*
 * Maps a Pair emitted by an RxJava stream through a static UserProfileFragment function, using one
 * shared instance that holds no fields.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.util.Pair;

import rx.functions.Func1;

final class UserProfileFragmentLambda11 implements Func1 {
    private static final UserProfileFragmentLambda11 instance;

    static {
        instance = new UserProfileFragmentLambda11();
    }

    private UserProfileFragmentLambda11() {
    }

    @Override
    public Object call(Object obj) {
        // Whatever the fragment function returns becomes the mapped item downstream.
        return UserProfileFragment._lambda$setupRx$323((Pair) obj);
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }
}
