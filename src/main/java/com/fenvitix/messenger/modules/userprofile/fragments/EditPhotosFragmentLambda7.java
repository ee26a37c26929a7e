/*
 * RxJava Action0 that calls the fragment's chooseExisting when run. This lets that no-argument
 * fragment method be supplied wherever an Action0 is taken.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.functions.Action0;

final class EditPhotosFragmentLambda7 implements Action0 {
    private final EditPhotosFragment fragment;

    private EditPhotosFragmentLambda7(EditPhotosFragment editPhotosFragment) {
        this.fragment = editPhotosFragment;
    }

    private static Action0 get$Lambda(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda7(editPhotosFragment);
    }

    public static Action0 lambdaFactory$(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda7(editPhotosFragment);
    }

    @Override
    public void call() {
        // The fragment is the one given at construction, and nothing is passed in at call time.
        this.fragment.chooseExisting();
    }
}
