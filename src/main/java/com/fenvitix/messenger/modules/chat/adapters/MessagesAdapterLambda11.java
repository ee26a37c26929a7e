/*
 * Exposes MessagesAdapter.onNewListItems as an RxJava Action1, so each list a stream emits goes
 * straight to the adapter captured at construction.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import java.util.List;

import rx.functions.Action1;

final class MessagesAdapterLambda11 implements Action1 {
    private final MessagesAdapter adapter;

    private MessagesAdapterLambda11(MessagesAdapter messagesAdapter) {
        this.adapter = messagesAdapter;
    }

    private static Action1 get$Lambda(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda11(messagesAdapter);
    }

    public static Action1 lambdaFactory$(MessagesAdapter messagesAdapter) {
        return new MessagesAdapterLambda11(messagesAdapter);
    }

    @Override
    public void call(Object items) {
        // The cast is raw: any List passes and its element types are not checked here, while a
        // non-List value throws ClassCastException.
        this.adapter.onNewListItems((List) items);
    }
}
