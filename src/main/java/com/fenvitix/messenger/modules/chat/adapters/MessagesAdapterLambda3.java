/*
 * Exposes MessagesAdapter.onLoadingDelayElapsed as an RxJava Action1 that takes a Long value.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import rx.functions.Action1;

final class MessagesAdapterLambda3 implements Action1 {
    private final MessagesAdapter adapter;

    private MessagesAdapterLambda3(MessagesAdapter messagesAdapter) {
        this.adapter = messagesAdapter;
    }

    private static Action1 get$Lambda(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda3(messagesAdapter);
    }

    public static Action1 lambdaFactory$(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda3(messagesAdapter);
    }

    @Override
    public void call(Object id) {
        // The cast needs a boxed Long, so an Integer, for example, throws ClassCastException. A
        // null passes the cast unchanged and reaches the adapter as null.
        this.adapter.onLoadingDelayElapsed((Long) id);
    }
}
