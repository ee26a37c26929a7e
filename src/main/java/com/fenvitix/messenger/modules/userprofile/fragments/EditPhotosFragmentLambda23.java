/*
 * RxJava Action0 that captures a fragment and a UserEditModel, and when run calls the fragment's
 * _lambda$addAvaOnServer$305 with that model. The reference is fixed when the action is built.
 * Changes made to that same object before the action runs are seen, but a different model assigned
 * elsewhere is not.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.fenvitix.messenger.modules.signup.models.UserEditModel;

import rx.functions.Action0;

final class EditPhotosFragmentLambda23 implements Action0 {
    private final EditPhotosFragment fragment;
    private final UserEditModel model;

    private EditPhotosFragmentLambda23(EditPhotosFragment editPhotosFragment, UserEditModel userEditModel) {
        this.fragment = editPhotosFragment;
        this.model = userEditModel;
    }

    private static Action0 get$Lambda(EditPhotosFragment editPhotosFragment, UserEditModel userEditModel) {
        return new EditPhotosFragmentLambda23(editPhotosFragment, userEditModel);
    }

    public static Action0 lambdaFactory$(EditPhotosFragment editPhotosFragment, UserEditModel userEditModel) {
        return new EditPhotosFragmentLambda23(editPhotosFragment, userEditModel);
    }

    @Override
    public void call() {
        this.fragment._lambda$addAvaOnServer$305(this.model);
    }
}
