/*
 * Stateless dialog click listener that forwards each click to the static
 * _lambda$showRemoveDialog$299. Since it holds no state, one instance is created once and returned
 * by every lambdaFactory$ call.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.content.DialogInterface;

final class EditPhotosFragmentLambda17 implements DialogInterface.OnClickListener {
    private static final EditPhotosFragmentLambda17 instance = new EditPhotosFragmentLambda17();

    private EditPhotosFragmentLambda17() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EditPhotosFragment._lambda$showRemoveDialog$299(dialogInterface, i);
    }
}
