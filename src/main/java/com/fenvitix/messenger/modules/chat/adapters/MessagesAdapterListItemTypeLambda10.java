package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;
import rx.functions.Func3;

/**
 * Stateless factory that builds a LocationViewHolder from a view, a click action and the adapter.
 * One shared instance is returned by every lambdaFactory$ call.
 */
final class MessagesAdapterListItemTypeLambda10 implements Func3 {
    private static final MessagesAdapterListItemTypeLambda10 instance = new MessagesAdapterListItemTypeLambda10();

    private MessagesAdapterListItemTypeLambda10() {
    }

    public static Func3 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object view, Object clickAction, Object adapter) {
        // The casts expect View, Action1 and MessagesAdapter in that order, and a mismatched
        // argument fails with ClassCastException.
        return new MessagesAdapter.LocationViewHolder((View) view, (Action1) clickAction, (MessagesAdapter) adapter);
    }
}
