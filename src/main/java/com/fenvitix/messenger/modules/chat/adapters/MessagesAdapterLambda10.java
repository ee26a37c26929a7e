/*
 * Holds a MessagesAdapter and an Observable as an RxJava Func1. Given an error, it returns
 * whatever recoverNewMessages gives back for that same Observable, so each new-messages error is
 * handled against the stream captured when the function was built.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import rx.Observable;
import rx.functions.Func1;

final class MessagesAdapterLambda10 implements Func1 {
    private final MessagesAdapter adapter;
    private final Observable observable;

    private MessagesAdapterLambda10(MessagesAdapter messagesAdapter, Observable observable) {
        this.adapter = messagesAdapter;
        this.observable = observable;
    }

    private static Func1 get$Lambda(MessagesAdapter messagesAdapter, Observable observable) {
        return new MessagesAdapterLambda10(messagesAdapter, observable);
    }

    public static Func1 lambdaFactory$(MessagesAdapter messagesAdapter, Observable observable) {
        return new MessagesAdapterLambda10(messagesAdapter, observable);
    }

    @Override
    public Object call(Object error) {
        // The argument is cast to Throwable, so a non-Throwable value throws ClassCastException
        // before the adapter is called.
        return this.adapter.recoverNewMessages(this.observable, (Throwable) error);
    }
}
