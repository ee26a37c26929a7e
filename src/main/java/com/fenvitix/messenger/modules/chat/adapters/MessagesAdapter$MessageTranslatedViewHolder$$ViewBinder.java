/*
 * Binds a translated message row through two layers of parents, so time, error and message text
 * are set before the translated text and both flag views are looked up and cast onto the holder.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import com.fenvitix.messenger.R;

public class MessagesAdapter$MessageTranslatedViewHolder$$ViewBinder<T extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter.MessageTranslatedViewHolder> extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter$MessageTextViewHolder$$ViewBinder<T>  {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent fills messageTime, messageError and messageText; skipping this call would leave
    // those null.
    super.bind(finder, target, source);

    View view;
    // Every one of these three ids must exist in the row layout, or binding fails with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.chat_message_text_translated, "field 'messageTextTranslated'");
    target.messageTextTranslated = finder.castView(view, R.id.chat_message_text_translated, "field 'messageTextTranslated'");
    view = finder.findRequiredView(source, R.id.chat_message_flag_translated, "field 'messageFlagTranslated'");
    target.messageFlagTranslated = finder.castView(view, R.id.chat_message_flag_translated, "field 'messageFlagTranslated'");
    view = finder.findRequiredView(source, R.id.chat_message_flag, "field 'messageFlag'");
    target.messageFlag = finder.castView(view, R.id.chat_message_flag, "field 'messageFlag'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears only this layer's three fields, because super.unbind above has already nulled the
    // inherited ones.
    target.messageTextTranslated = null;
    target.messageFlagTranslated = null;
    target.messageFlag = null;
  }
}
