/*
 * Stateless singleton that creates a VideoViewHolder from an item view, an Action1 callback and
 * the adapter each time call runs.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;
import rx.functions.Func3;

final class MessagesAdapterListItemTypeLambda8 implements Func3 {
  private static final MessagesAdapterListItemTypeLambda8 instance = new MessagesAdapterListItemTypeLambda8();
  private MessagesAdapterListItemTypeLambda8() { }
  public static Func3 getInstance() { return instance; }

  @Override public Object call(Object itemview, Object action, Object adapter) {
    // Each call returns a fresh holder even though the factory itself is shared.
    return new MessagesAdapter.VideoViewHolder((View) itemview, (Action1) action, (MessagesAdapter) adapter);
  }
}
