/*
 * Dialog button listener bound to one fragment and one photo. On a click it forwards the photo,
 * the dialog and the button index to the fragment's _lambda$showRemoveDialog$298. Because the
 * photo is held in a field, the dialog buttons need carry no data about which entry is meant.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.content.DialogInterface;

import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class EditPhotosFragmentLambda16 implements DialogInterface.OnClickListener {
    private final EditPhotosFragment fragment;
    private final UserInfoResponse.UserInfoFull.Photo photo;

    private EditPhotosFragmentLambda16(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        this.fragment = editPhotosFragment;
        this.photo = photo;
    }

    private static DialogInterface.OnClickListener get$Lambda(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda16(editPhotosFragment, photo);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda16(editPhotosFragment, photo);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The int is the index the dialog reports for the clicked button or item, and it is passed
        // on unchanged.
        this.fragment._lambda$showRemoveDialog$298(this.photo, dialogInterface, i);
    }
}
