/*
 * Volley error listener paired with one photo. A failed request hands that photo and the
 * VolleyError to the fragment's _lambda$removePhotoOnServer$301. Because the photo is stored per
 * instance, the fragment can tell which entry's removal failed.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class EditPhotosFragmentLambda19 implements Response.ErrorListener {
    private final EditPhotosFragment fragment;
    private final UserInfoResponse.UserInfoFull.Photo photo;

    private EditPhotosFragmentLambda19(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        this.fragment = editPhotosFragment;
        this.photo = photo;
    }

    private static Response.ErrorListener get$Lambda(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda19(editPhotosFragment, photo);
    }

    public static Response.ErrorListener lambdaFactory$(EditPhotosFragment editPhotosFragment, UserInfoResponse.UserInfoFull.Photo photo) {
        return new EditPhotosFragmentLambda19(editPhotosFragment, photo);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The error object is passed through exactly as received, with no cast or check here.
        this.fragment._lambda$removePhotoOnServer$301(this.photo, volleyError);
    }
}
