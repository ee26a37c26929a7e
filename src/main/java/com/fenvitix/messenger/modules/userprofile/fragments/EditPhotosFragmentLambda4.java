/*
 * View click listener that holds one fragment and passes the clicked View to the fragment's
 * _lambda$updateUi$289 on each click. Both factories return a new instance on every call, so
 * listeners built for different fragments never share state.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.view.View;

final class EditPhotosFragmentLambda4 implements View.OnClickListener {
    private final EditPhotosFragment fragment;

    private EditPhotosFragmentLambda4(EditPhotosFragment editPhotosFragment) {
        this.fragment = editPhotosFragment;
    }

    private static View.OnClickListener get$Lambda(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda4(editPhotosFragment);
    }

    public static View.OnClickListener lambdaFactory$(EditPhotosFragment editPhotosFragment) {
        return new EditPhotosFragmentLambda4(editPhotosFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$updateUi$289(view);
    }
}
