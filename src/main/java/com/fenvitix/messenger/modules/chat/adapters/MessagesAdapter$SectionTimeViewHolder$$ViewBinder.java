/*
 * Binds the single label view of a time-section row: bind looks up the section id in the source
 * and casts it into the holder's label, and unbind clears it. Unlike the message binders, it
 * extends no other binder.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class MessagesAdapter$SectionTimeViewHolder$$ViewBinder<T extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter.SectionTimeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_li_time_section, "field 'label'");
    target.label = finder.castView(view, R.id.chat_li_time_section, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
