/*
 * Volley success listener for the avatar upload. Each response is cast to AddAvaResponse and
 * handed to the fragment's _lambda$addAvaOnServer$303.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.userprofile.responses.AddAvaResponse;

final class EditPhotosFragmentLambda21 implements Response.Listener {
    private final EditPhotosFragment fragment;

    private EditPhotosFragmentLambda21(EditPhotosFragment editPhotosFragment) {
        this.fragment = editPhotosFragment;
    }

    private static Response.Listener get$Lambda(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda21(editPhotosFragment);
    }

    public static Response.Listener lambdaFactory$(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda21(editPhotosFragment);
    }

    @Override
    public void onResponse(Object obj) {
        // A response of any other type fails this cast with ClassCastException before the fragment
        // sees it.
        this.fragment._lambda$addAvaOnServer$303((AddAvaResponse) obj);
    }
}
