/*
 * Holds a MessagesAdapter and an Observable as an RxJava Func1. Given an error, it returns
 * whatever recoverRemovedMessages gives back for that captured Observable, so each
 * removed-messages error is handled against the stream fixed when the function was built.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import rx.Observable;
import rx.functions.Func1;

final class MessagesAdapterLambda5 implements Func1 {
    private final MessagesAdapter adapter;
    private final Observable observable;

    private MessagesAdapterLambda5(MessagesAdapter messagesAdapter, Observable observable) {
        this.adapter = messagesAdapter;
        this.observable = observable;
    }

    private static Func1 get$Lambda(MessagesAdapter messagesAdapter, Observable observable) {
        return new MessagesAdapterLambda5(messagesAdapter, observable);
    }

    public static Func1 lambdaFactory$(MessagesAdapter messagesAdapter, Observable observable) {
        return new MessagesAdapterLambda5(messagesAdapter, observable);
    }

    @Override
    public Object call(Object error) {
        // The argument is cast to Throwable, so any other type throws ClassCastException before
        // recovery is attempted.
        return this.adapter.recoverRemovedMessages(this.observable, (Throwable) error);
    }
}
