/*
 * Binds the gift message holder's image view. bind runs the parent message binder first, then
 * stores the required chat_message_gift view, cast to NetworkImageViewHacky, in giftImageView;
 * unbind calls the parent's unbind and then sets giftImageView to null.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.views.NetworkImageViewHacky;

public class MessagesAdapter$GiftViewHolder$$ViewBinder<T extends MessagesAdapter.GiftViewHolder> extends MessagesAdapter$MessageViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView takes the id and a field description, so a layout without
        // chat_message_gift fails at bind time instead of leaving giftImageView null.
        target.giftImageView = (NetworkImageViewHacky) finder.castView((View) finder.findRequiredView(source, R.id.chat_message_gift, "field 'giftImageView'"), R.id.chat_message_gift, "field 'giftImageView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.giftImageView = null;
    }
}
