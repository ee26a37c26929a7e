/*
 * Click listener that remembers one photo entry, so a single fragment method can serve many photo
 * views. Each listener built by lambdaFactory$ carries its own Photo. onClick passes that photo,
 * together with the clicked View, to _lambda$createPhotoView$297.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.view.View;

import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class EditPhotosFragmentLambda15 implements View.OnClickListener {
    private final EditPhotosFragment fragment;
    private final UserInfoResponse.UserInfoFull.Photo photo;

    private EditPhotosFragmentLambda15(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        this.fragment = editPhotosFragment;
        this.photo = photo;
    }

    private static View.OnClickListener get$Lambda(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda15(editPhotosFragment, photo);
    }

    public static View.OnClickListener lambdaFactory$(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda15(editPhotosFragment, photo);
    }

    @Override
    public void onClick(View view) {
        // The photo comes from construction time, not from the view, so the view itself needs no
        // tag to say which photo it shows.
        this.fragment._lambda$createPhotoView$297(this.photo, view);
    }
}
