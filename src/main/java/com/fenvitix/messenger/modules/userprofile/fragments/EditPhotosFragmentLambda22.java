/*
 * Volley error listener that holds only the fragment and passes each VolleyError to
 * _lambda$addAvaOnServer$304. It captures no photo or model, so that method receives nothing but
 * the error and its own fragment state.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class EditPhotosFragmentLambda22 implements Response.ErrorListener {
    private final EditPhotosFragment fragment;

    private EditPhotosFragmentLambda22(EditPhotosFragment editPhotosFragment) {
        this.fragment = editPhotosFragment;
    }

    private static Response.ErrorListener get$Lambda(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda22(editPhotosFragment);
    }

    public static Response.ErrorListener lambdaFactory$(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda22(editPhotosFragment);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.fragment._lambda$addAvaOnServer$304(volleyError);
    }
}
