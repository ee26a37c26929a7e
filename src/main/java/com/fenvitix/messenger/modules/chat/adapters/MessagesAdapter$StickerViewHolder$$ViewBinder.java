/*
 * Binds a sticker row: the base message binder first fills the time and error views, then the
 * sticker image view is found and cast into imageView. unbind calls the parent before clearing
 * imageView.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import com.fenvitix.messenger.R;

public class MessagesAdapter$StickerViewHolder$$ViewBinder<T extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter.StickerViewHolder> extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter$MessageViewHolder$$ViewBinder<T>  {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A row layout without this id makes the lookup fail, so every sticker layout must include it.
    view = finder.findRequiredView(source, R.id.chat_message_sticker, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.chat_message_sticker, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.imageView = null;
  }
}
