package com.fenvitix.messenger.modules.chat.adapters;

import rx.functions.Action0;

/**
 * No-argument action bound to one adapter and one list item. When it is called, it asks the
 * adapter to copyText for the item fixed at creation, so the same item is always copied however
 * late it fires.
 */
final class MessagesAdapterLambda14 implements Action0 {
    private final MessagesAdapter adapter;
    private final MessagesAdapter.ListItem item;

    private MessagesAdapterLambda14(MessagesAdapter messagesAdapter, MessagesAdapter.ListItem listItem) {
        this.adapter = messagesAdapter;
        // The item is captured by reference, so copyText sees its state at call time, not at
        // creation.
        this.item = listItem;
    }

    private static Action0 get$Lambda(MessagesAdapter messagesAdapter, MessagesAdapter.ListItem listItem) {
        return new MessagesAdapterLambda14(messagesAdapter, listItem);
    }

    public static Action0 lambdaFactory$(MessagesAdapter messagesAdapter, MessagesAdapter.ListItem listItem) {
        return new MessagesAdapterLambda14(messagesAdapter, listItem);
    }

    @Override
    public void call() {
        this.adapter.copyText(this.item);
    }
}
