/*
 * Shared factory for gift rows: call wraps an item view, an Action1 callback and the owning
 * adapter in a new GiftViewHolder.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;
import rx.functions.Func3;

final class MessagesAdapterListItemTypeLambda5 implements Func3 {
  private static final MessagesAdapterListItemTypeLambda5 instance = new MessagesAdapterListItemTypeLambda5();
  private MessagesAdapterListItemTypeLambda5() { }
  public static Func3 getInstance() { return instance; }

  @Override public Object call(Object itemview, Object action, Object adapter) {
    // The unchecked casts throw ClassCastException if the arguments are swapped or mistyped.
    return new MessagesAdapter.GiftViewHolder((View) itemview, (Action1) action, (MessagesAdapter) adapter);
  }
}
