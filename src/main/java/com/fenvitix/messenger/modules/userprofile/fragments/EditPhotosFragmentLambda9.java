/*
 * Dialog click listener that keeps a List and forwards it, the dialog and the clicked index to the
 * static _lambda$showPhotoPickDialog$292. The list is stored by reference, so any changes made to
 * it before the click are seen by that method.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.content.DialogInterface;

import java.util.List;

final class EditPhotosFragmentLambda9 implements DialogInterface.OnClickListener {
    private final List list;

    private EditPhotosFragmentLambda9(List list) {
        this.list = list;
    }

    private static DialogInterface.OnClickListener get$Lambda(List list) {
        return new EditPhotosFragmentLambda9(list);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(List list) {
        return new EditPhotosFragmentLambda9(list);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EditPhotosFragment._lambda$showPhotoPickDialog$292(this.list, dialogInterface, i);
    }
}
