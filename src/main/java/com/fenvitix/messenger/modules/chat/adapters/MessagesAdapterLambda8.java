/*
 * A stateless Func1 that passes an Observable to the static MessagesAdapter.bufferBursts and
 * returns its result.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import rx.Observable;
import rx.functions.Func1;

final class MessagesAdapterLambda8 implements Func1 {
    /**
     * It captures nothing, so this single instance is created once and returned by every
     * lambdaFactory$ call.
     */
    private static final MessagesAdapterLambda8 instance = new MessagesAdapterLambda8();

    private MessagesAdapterLambda8() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object observable) {
        return MessagesAdapter.bufferBursts((Observable) observable);
    }
}
