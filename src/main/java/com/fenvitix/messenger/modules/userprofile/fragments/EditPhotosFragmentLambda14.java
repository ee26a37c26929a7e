/*
 * Captures a fragment and a File as an RxJava Action0. Running the action hands that file to the
 * fragment's _lambda$addPhotoOnServer$296. The file is fixed when the action is built, so it is
 * the one used whenever the action later fires.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import java.io.File;

import rx.functions.Action0;

final class EditPhotosFragmentLambda14 implements Action0 {
    private final EditPhotosFragment fragment;
    private final File file;

    private EditPhotosFragmentLambda14(EditPhotosFragment editPhotosFragment, File file) {
        this.fragment = editPhotosFragment;
        this.file = file;
    }

    private static Action0 get$Lambda(EditPhotosFragment editPhotosFragment, File file) {
        return new EditPhotosFragmentLambda14(editPhotosFragment, file);
    }

    public static Action0 lambdaFactory$(EditPhotosFragment editPhotosFragment, File file) {
        return new EditPhotosFragmentLambda14(editPhotosFragment, file);
    }

    @Override
    public void call() {
        this.fragment._lambda$addPhotoOnServer$296(this.file);
    }
}
