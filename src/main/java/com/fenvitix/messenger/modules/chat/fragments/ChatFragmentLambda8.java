/*
 * Adapts a static ChatFragment helper to an RxJava Action1. Each emitted item is cast to
 * ActionDialogElement and passed to _lambda$onSendPhotoClick$128 together with the captured
 * ArrayAdapter.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.widget.ArrayAdapter;

import com.fenvitix.messenger.modules.common.misc.ActionDialogElement;

import rx.functions.Action1;

final class ChatFragmentLambda8 implements Action1 {
    private final ArrayAdapter arrayAdapter;

    ChatFragmentLambda8(ArrayAdapter arrayAdapter) {
        this.arrayAdapter = arrayAdapter;
    }

    @Override
    public void call(Object obj) {
        // Emitting an item of another type fails here with a ClassCastException.
        ChatFragment._lambda$onSendPhotoClick$128(this.arrayAdapter, (ActionDialogElement) obj);
    }
}
