/*
 * Binds a video row on top of the base message binder: after time and error are set, the video
 * container and preview image are looked up and stored on the holder. unbind clears all four
 * fields through the parent.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import com.fenvitix.messenger.R;

public class MessagesAdapter$VideoViewHolder$$ViewBinder<T extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter.VideoViewHolder> extends com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter$MessageViewHolder$$ViewBinder<T>  {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.chat_message_video, "field 'videoView'");
    // Stored as a plain View with no castView, so any view type found at this id is accepted.
    target.videoView = view;
    view = finder.findRequiredView(source, R.id.chat_message_video_preview, "field 'previewImage'");
    target.previewImage = finder.castView(view, R.id.chat_message_video_preview, "field 'previewImage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling these fields after super.unbind leaves the holder with no view references.
    target.videoView = null;
    target.previewImage = null;
  }
}
