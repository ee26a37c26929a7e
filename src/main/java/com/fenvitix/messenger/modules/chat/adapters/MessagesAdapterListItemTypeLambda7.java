/*
 * Single factory instance for photo rows: call casts its three arguments and builds a
 * PhotoViewHolder with the photo-click callback and adapter.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import rx.functions.Action1;
import rx.functions.Func3;

final class MessagesAdapterListItemTypeLambda7 implements Func3 {
  private static final MessagesAdapterListItemTypeLambda7 instance = new MessagesAdapterListItemTypeLambda7();
  private MessagesAdapterListItemTypeLambda7() { }
  public static Func3 getInstance() { return instance; }

  @Override public Object call(Object itemview, Object photoClick, Object adapter) {
    // The second argument becomes the holder's Action1; passing anything else throws
    // ClassCastException.
    return new MessagesAdapter.PhotoViewHolder((View) itemview, (Action1) photoClick, (MessagesAdapter) adapter);
  }
}
