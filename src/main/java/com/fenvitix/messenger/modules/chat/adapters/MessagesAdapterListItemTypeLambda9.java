/*
 * Shared factory for voice-mail rows: getInstance hands out the one instance, and call builds a
 * VoiceMailViewHolder from view, callback and adapter.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;
import rx.functions.Func3;

final class MessagesAdapterListItemTypeLambda9 implements Func3 {
  private static final MessagesAdapterListItemTypeLambda9 instance = new MessagesAdapterListItemTypeLambda9();
  private MessagesAdapterListItemTypeLambda9() { }
  public static Func3 getInstance() { return instance; }

  @Override public Object call(Object itemview, Object action, Object adapter) {
    // Casts are unchecked; a null argument passes the cast unchanged, but a wrong type fails here.
    return new MessagesAdapter.VoiceMailViewHolder((View) itemview, (Action1) action, (MessagesAdapter) adapter);
  }
}
