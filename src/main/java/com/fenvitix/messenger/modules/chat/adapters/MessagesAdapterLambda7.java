/*
 * Wraps MessagesAdapter.toListItem as an RxJava Func1, so a stream of DBMessage values can be
 * mapped one by one into whatever that method returns.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import com.fenvitix.messenger.modules.db.models.DBMessage;

import rx.functions.Func1;

final class MessagesAdapterLambda7 implements Func1 {
    private final MessagesAdapter adapter;

    private MessagesAdapterLambda7(MessagesAdapter messagesAdapter) {
        this.adapter = messagesAdapter;
    }

    private static Func1 get$Lambda(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda7(messagesAdapter);
    }

    public static Func1 lambdaFactory$(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda7(messagesAdapter);
    }

    @Override
    public Object call(Object message) {
        // Non-DBMessage inputs throw ClassCastException here, and the adapter's conversion is
        // never called.
        return this.adapter.toListItem((DBMessage) message);
    }
}
