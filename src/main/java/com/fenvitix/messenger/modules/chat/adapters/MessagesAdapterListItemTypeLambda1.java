package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;
import rx.functions.Func3;

/**
 * Stateless factory that builds a MessageTextViewHolder from a view, a click action and the
 * adapter. lambdaFactory$ returns the same single instance every time.
 */
final class MessagesAdapterListItemTypeLambda1 implements Func3 {
    private static final MessagesAdapterListItemTypeLambda1 instance = new MessagesAdapterListItemTypeLambda1();

    private MessagesAdapterListItemTypeLambda1() {
    }

    public static Func3 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object view, Object clickAction, Object adapter) {
        // The arguments are cast in order to View, Action1 and MessagesAdapter; a wrong order or
        // type throws ClassCastException.
        return new MessagesAdapter.MessageTextViewHolder((View) view, (Action1) clickAction, (MessagesAdapter) adapter);
    }
}
