/*
 * Binds the emoji message holder's GIF view. bind lets the parent message binder wire the shared
 * views first, then looks up the required chat_message_emoji view and casts it to GifImageView;
 * unbind lets the parent clear its fields, then clears gifView.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

import pl.droidsonroids.gif.GifImageView;

public class MessagesAdapter$EmojiViewHolder$$ViewBinder<T extends MessagesAdapter.EmojiViewHolder> extends MessagesAdapter$MessageViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // The "field 'gifView'" text names the target field in the error ButterKnife reports if
        // the layout lacks this id.
        target.gifView = (GifImageView) finder.castView((View) finder.findRequiredView(source, R.id.chat_message_emoji, "field 'gifView'"), R.id.chat_message_emoji, "field 'gifView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.gifView = null;
    }
}
