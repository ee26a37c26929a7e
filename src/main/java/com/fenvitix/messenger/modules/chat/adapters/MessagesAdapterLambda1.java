package com.fenvitix.messenger.modules.chat.adapters;

import rx.functions.Action1;

/**
 * Forwards a clicked list item to the adapter's onListItemClick, casting the untyped argument to
 * ListItem first.
 */
final class MessagesAdapterLambda1 implements Action1 {
    private final MessagesAdapter adapter;

    private MessagesAdapterLambda1(MessagesAdapter messagesAdapter) {
        this.adapter = messagesAdapter;
    }

    private static Action1 get$Lambda(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda1(messagesAdapter);
    }

    public static Action1 lambdaFactory$(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda1(messagesAdapter);
    }

    @Override
    public void call(Object item) {
        // A value that is not a MessagesAdapter.ListItem fails with ClassCastException here
        // instead of reaching the adapter.
        this.adapter.onListItemClick((MessagesAdapter.ListItem) item);
    }
}
