/*
 * View click listener that forwards each click, with its View, to the fragment's
 * _lambda$updatePhotos$290. It holds no other state, so the fragment method works only from that
 * view and its own fields.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.view.View;

final class EditPhotosFragmentLambda5 implements View.OnClickListener {
    private final EditPhotosFragment fragment;

    private EditPhotosFragmentLambda5(EditPhotosFragment editPhotosFragment) {
        this.fragment = editPhotosFragment;
    }

    private static View.OnClickListener get$Lambda(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda5(editPhotosFragment);
    }

    public static View.OnClickListener lambdaFactory$(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda5(editPhotosFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$updatePhotos$290(view);
    }
}
