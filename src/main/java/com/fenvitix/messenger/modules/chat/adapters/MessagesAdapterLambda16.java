package com.fenvitix.messenger.modules.chat.adapters;

import android.widget.ArrayAdapter;

import com.fenvitix.messenger.modules.common.misc.ActionDialogElement;

import rx.functions.Action1;

/**
 * Feeds each element it receives into one ArrayAdapter through the static
 * MessagesAdapter.addActionElement. It keeps no other state, so one instance can add many elements
 * in turn.
 */
final class MessagesAdapterLambda16 implements Action1 {
    private final ArrayAdapter arrayAdapter;

    private MessagesAdapterLambda16(ArrayAdapter arrayAdapter) {
        this.arrayAdapter = arrayAdapter;
    }

    private static Action1 get$Lambda(ArrayAdapter arrayAdapter) {
        return new MessagesAdapterLambda16(arrayAdapter);
    }

    public static Action1 lambdaFactory$(ArrayAdapter arrayAdapter) {
        return new MessagesAdapterLambda16(arrayAdapter);
    }

    @Override
    public void call(Object element) {
        // The argument is cast to ActionDialogElement; a value of any other type throws
        // ClassCastException before anything is added.
        MessagesAdapter.addActionElement(this.arrayAdapter, (ActionDialogElement) element);
    }
}
