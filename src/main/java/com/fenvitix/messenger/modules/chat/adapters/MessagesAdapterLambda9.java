/*
 * A stateless Func1 that passes a List to the static MessagesAdapter.isNotEmpty and returns that
 * result.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import java.util.List;

import rx.functions.Func1;

final class MessagesAdapterLambda9 implements Func1 {
    /**
     * It holds no fields, so one instance is created once and every lambdaFactory$ call returns
     * that same object.
     */
    private static final MessagesAdapterLambda9 instance = new MessagesAdapterLambda9();

    private MessagesAdapterLambda9() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object items) {
        return MessagesAdapter.isNotEmpty((List) items);
    }
}
