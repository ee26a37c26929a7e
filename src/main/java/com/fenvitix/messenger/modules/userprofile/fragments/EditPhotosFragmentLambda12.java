/*
 * Wraps an EditPhotosFragment as a Volley success listener. Each response is cast to
 * AddPhotoResponse and passed to the fragment's addPhotoToGridLayout. Both static factories build
 * a new instance, but get$Lambda is private.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.userprofile.responses.AddPhotoResponse;

final class EditPhotosFragmentLambda12 implements Response.Listener {
    private final EditPhotosFragment fragment;

    private EditPhotosFragmentLambda12(EditPhotosFragment editPhotosFragment) {
        this.fragment = editPhotosFragment;
    }

    private static Response.Listener get$Lambda(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda12(editPhotosFragment);
    }

    public static Response.Listener lambdaFactory$(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda12(editPhotosFragment);
    }

    @Override
    public void onResponse(Object obj) {
        // A response of any other type throws ClassCastException here, before the fragment is
        // called.
        this.fragment.addPhotoToGridLayout((AddPhotoResponse) obj);
    }
}
