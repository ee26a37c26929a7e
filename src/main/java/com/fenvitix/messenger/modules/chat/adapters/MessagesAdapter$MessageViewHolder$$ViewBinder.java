/*
 * Base binder for message rows: bind finds the time and error-icon views by id in the source and
 * casts them into the holder's fields, and unbind sets them back to null. The text, sticker and
 * video binders extend it and call it first.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class MessagesAdapter$MessageViewHolder$$ViewBinder<T extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent. castView fails when
    // the view does not fit the field's type.
    view = finder.findRequiredView(source, R.id.chat_message_time, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.chat_message_time, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.chat_message_error_icon, "field 'messageError'");
    target.messageError = finder.castView(view, R.id.chat_message_error_icon, "field 'messageError'");
  }

  @Override public void unbind(T target) {
    target.messageTime = null;
    target.messageError = null;
  }
}
