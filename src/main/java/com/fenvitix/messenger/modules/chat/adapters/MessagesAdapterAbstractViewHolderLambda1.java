/*
 * Adapts a holder-plus-action pair into a view click listener. Each click hands the stored action
 * and the clicked view to the holder's onItemViewClick, so the holder decides how the action is
 * applied to the tapped row.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;

final class MessagesAdapterAbstractViewHolderLambda1 implements View.OnClickListener {
    private final MessagesAdapter.AbstractViewHolder holder;
    /**
     * The action is fixed when the listener is built; every click reuses the same one.
     */
    private final Action1 action;

    private MessagesAdapterAbstractViewHolderLambda1(MessagesAdapter.AbstractViewHolder abstractViewHolder, Action1 action1) {
        this.holder = abstractViewHolder;
        this.action = action1;
    }

    /**
     * Builds a new listener from the same holder and action that lambdaFactory$ would take.
     */
    private static View.OnClickListener get$Lambda(MessagesAdapter.AbstractViewHolder abstractViewHolder, Action1 action1) {
        return new MessagesAdapterAbstractViewHolderLambda1(abstractViewHolder, action1);
    }

    /**
     * Creates a fresh listener on each call; no instance is cached or shared between holders.
     */
    public static View.OnClickListener lambdaFactory$(MessagesAdapter.AbstractViewHolder abstractViewHolder, Action1 action1) {
        return new MessagesAdapterAbstractViewHolderLambda1(abstractViewHolder, action1);
    }

    @Override
    public void onClick(View view) {
        this.holder.onItemViewClick(this.action, view);
    }
}
