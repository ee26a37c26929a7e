package com.fenvitix.messenger.modules.chat.adapters;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscribe step of an Observable that loads the adapter's first data. Each subscription calls the
 * adapter's loadInitial with the new subscriber, so every subscriber causes its own load.
 */
final class MessagesAdapterLambda2 implements Observable.OnSubscribe {
    private final MessagesAdapter adapter;

    private MessagesAdapterLambda2(MessagesAdapter messagesAdapter) {
        this.adapter = messagesAdapter;
    }

    private static Observable.OnSubscribe get$Lambda(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda2(messagesAdapter);
    }

    public static Observable.OnSubscribe lambdaFactory$(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda2(messagesAdapter);
    }

    @Override
    public void call(Object subscriber) {
        // The untyped subscriber is cast to Subscriber before loadInitial receives it.
        this.adapter.loadInitial((Subscriber) subscriber);
    }
}
