/*
 * Exposes MessagesAdapter.onNewMessagesError as an RxJava Action1, handing each received error to
 * the adapter captured at construction.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import rx.functions.Action1;

final class MessagesAdapterLambda12 implements Action1 {
    private final MessagesAdapter adapter;

    private MessagesAdapterLambda12(MessagesAdapter messagesAdapter) {
        this.adapter = messagesAdapter;
    }

    private static Action1 get$Lambda(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda12(messagesAdapter);
    }

    public static Action1 lambdaFactory$(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda12(messagesAdapter);
    }

    @Override
    public void call(Object error) {
        // The value must be a Throwable or null; any other type fails the cast with
        // ClassCastException and never reaches the adapter.
        this.adapter.onNewMessagesError((Throwable) error);
    }
}
