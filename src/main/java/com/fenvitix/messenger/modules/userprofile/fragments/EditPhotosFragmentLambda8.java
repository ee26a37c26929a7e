/*
 * RxJava Action1 that carries an ArrayAdapter instead of a fragment. Each item is cast to
 * ActionDialogElement and passed, together with the adapter, to the static
 * _lambda$showPhotoPickDialog$291. Holding the adapter lets one static method act on whichever
 * adapter this action was built with.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.widget.ArrayAdapter;

import com.fenvitix.messenger.modules.common.misc.ActionDialogElement;

import rx.functions.Action1;

final class EditPhotosFragmentLambda8 implements Action1 {
    private final ArrayAdapter adapter;

    private EditPhotosFragmentLambda8(ArrayAdapter arrayAdapter) {
        this.adapter = arrayAdapter;
    }

    private static Action1 get$Lambda(ArrayAdapter arrayAdapter) {
        return new EditPhotosFragmentLambda8(arrayAdapter);
    }

    public static Action1 lambdaFactory$(ArrayAdapter arrayAdapter) {
        return new EditPhotosFragmentLambda8(arrayAdapter);
    }

    @Override
    public void call(Object obj) {
        EditPhotosFragment._lambda$showPhotoPickDialog$291(this.adapter, (ActionDialogElement) obj);
    }
}
