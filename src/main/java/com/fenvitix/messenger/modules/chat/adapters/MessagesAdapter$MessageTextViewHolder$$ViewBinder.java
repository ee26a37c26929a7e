/*
 * Binds the message text view of a text message row onto its holder, layered on the base message
 * binder: bind first lets the parent fill the time and error fields, then adds the text field, and
 * unbind mirrors that.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import com.fenvitix.messenger.R;

public class MessagesAdapter$MessageTextViewHolder$$ViewBinder<T extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter.MessageTextViewHolder> extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter$MessageViewHolder$$ViewBinder<T>  {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The lookup fails if the source lacks this id, and the quoted name labels that error.
    view = finder.findRequiredView(source, R.id.chat_message_text, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.chat_message_text, "field 'messageText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.messageText = null;
  }
}
