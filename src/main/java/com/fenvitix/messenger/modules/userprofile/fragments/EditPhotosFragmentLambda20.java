/*
 * RxJava Action0 that holds a fragment and one photo, and when run calls the fragment's
 * _lambda$removePhotoOnServer$302 with that photo. Unlike the listeners in Lambda18 and Lambda19,
 * it receives no argument at call time. The photo stored at construction is therefore the only
 * data the fragment method gets.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action0;

final class EditPhotosFragmentLambda20 implements Action0 {
    private final EditPhotosFragment fragment;
    private final UserInfoResponse.UserInfoFull.Photo photo;

    private EditPhotosFragmentLambda20(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        this.fragment = editPhotosFragment;
        this.photo = photo;
    }

    private static Action0 get$Lambda(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda20(editPhotosFragment, photo);
    }

    public static Action0 lambdaFactory$(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda20(editPhotosFragment, photo);
    }

    @Override
    public void call() {
        this.fragment._lambda$removePhotoOnServer$302(this.photo);
    }
}
