/*
 * RxJava Action1 that casts each emitted item to android.util.Pair and passes it to the fragment's
 * _lambda$setupRx$288. Unlike the shared Func1 in Lambda2, it keeps a fragment reference, so every
 * lambdaFactory$ call builds a new instance.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.util.Pair;

import rx.functions.Action1;

final class EditPhotosFragmentLambda3 implements Action1 {
    private final EditPhotosFragment fragment;

    private EditPhotosFragmentLambda3(EditPhotosFragment editPhotosFragment) {
        this.fragment = editPhotosFragment;
    }

    private static Action1 get$Lambda(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda3(editPhotosFragment);
    }

    public static Action1 lambdaFactory$(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda3(editPhotosFragment);
    }

    @Override
    public void call(Object obj) {
        this.fragment._lambda$setupRx$288((Pair) obj);
    }
}
