/*
 * Exposes MessagesAdapter.onMessageRemoved as an RxJava Action1, passing each DBMessage a stream
 * emits to the adapter captured at construction.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import com.fenvitix.messenger.modules.db.models.DBMessage;

import rx.functions.Action1;

final class MessagesAdapterLambda6 implements Action1 {
    private final MessagesAdapter adapter;

    private MessagesAdapterLambda6(MessagesAdapter messagesAdapter) {
        this.adapter = messagesAdapter;
    }

    private static Action1 get$Lambda(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda6(messagesAdapter);
    }

    public static Action1 lambdaFactory$(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda6(messagesAdapter);
    }

    @Override
    public void call(Object message) {
        // The value must be a DBMessage or null; any other type fails the cast with
        // ClassCastException and never reaches the adapter.
        this.adapter.onMessageRemoved((DBMessage) message);
    }
}
