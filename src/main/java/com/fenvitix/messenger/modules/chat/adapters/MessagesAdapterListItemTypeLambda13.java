/*
 * One shared, stateless factory: call builds a SectionTimeViewHolder from an item view, an Action1
 * callback and the owning adapter.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;
import rx.functions.Func3;

final class MessagesAdapterListItemTypeLambda13 implements Func3 {
  private static final MessagesAdapterListItemTypeLambda13 instance = new MessagesAdapterListItemTypeLambda13();
  private MessagesAdapterListItemTypeLambda13() { }
  public static Func3 getInstance() { return instance; }

  @Override public Object call(Object itemview, Object action, Object adapter) {
    // Each argument is cast unchecked, so a wrong type throws ClassCastException here.
    return new MessagesAdapter.SectionTimeViewHolder((View) itemview, (Action1) action, (MessagesAdapter) adapter);
  }
}
