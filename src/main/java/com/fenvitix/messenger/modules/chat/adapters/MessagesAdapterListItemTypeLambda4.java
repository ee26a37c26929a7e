/*
 * Stateless singleton factory: getInstance returns the one instance, and call turns an item view,
 * an Action1 and the adapter into a MessageTextViewHolder.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;
import rx.functions.Func3;

final class MessagesAdapterListItemTypeLambda4 implements Func3 {
  private static final MessagesAdapterListItemTypeLambda4 instance = new MessagesAdapterListItemTypeLambda4();
  private MessagesAdapterListItemTypeLambda4() { }
  public static Func3 getInstance() { return instance; }

  @Override public Object call(Object itemview, Object action, Object adapter) {
    // Arguments must arrive in view, action, adapter order, or a cast fails.
    return new MessagesAdapter.MessageTextViewHolder((View) itemview, (Action1) action, (MessagesAdapter) adapter);
  }
}
