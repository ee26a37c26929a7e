/*
 * Volley success listener for a remove request tied to one photo. The response is cast to
 * RemovePhotoResponse and passed, with that photo, to the fragment's
 * _lambda$removePhotoOnServer$300. Every factory call builds a separate instance with its own
 * photo, so each reply stays paired with the entry its request was made for, even when several
 * removals are pending.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.userprofile.responses.RemovePhotoResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class EditPhotosFragmentLambda18 implements Response.Listener {
    private final EditPhotosFragment fragment;
    private final UserInfoResponse.UserInfoFull.Photo photo;

    private EditPhotosFragmentLambda18(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        this.fragment = editPhotosFragment;
        this.photo = photo;
    }

    private static Response.Listener get$Lambda(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda18(editPhotosFragment, photo);
    }

    public static Response.Listener lambdaFactory$(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda18(editPhotosFragment, photo);
    }

    @Override
    public void onResponse(Object obj) {
        // A response that is not a RemovePhotoResponse throws ClassCastException before the
        // fragment method runs.
        this.fragment._lambda$removePhotoOnServer$300(this.photo, (RemovePhotoResponse) obj);
    }
}
