/*
 * Shared stateless RxJava Func1 that casts each item to android.util.Pair and returns the result
 * of the static _lambda$setupRx$287. lambdaFactory$ always returns the same single instance.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.util.Pair;

import rx.functions.Func1;

final class EditPhotosFragmentLambda2 implements Func1 {
    private static final EditPhotosFragmentLambda2 instance = new EditPhotosFragmentLambda2();

    private EditPhotosFragmentLambda2() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return EditPhotosFragment._lambda$setupRx$287((Pair) obj);
    }
}
