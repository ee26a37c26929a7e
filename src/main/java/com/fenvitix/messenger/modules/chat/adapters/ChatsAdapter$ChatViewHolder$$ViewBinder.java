/*
 * Finds the five views of a chats list row by id and stores them in the matching ChatViewHolder
 * fields. ButterKnife.bind(this, itemView) in the holder's constructor is what runs bind here.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;

public class ChatsAdapter$ChatViewHolder$$ViewBinder<T extends ChatsAdapter.ChatViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is missing from the row layout, and castView fails
        // when the view is not of the field's type. The quoted field name is what their error
        // messages report.
        target.avatar = (FadeInNetworkImageView) finder.castView((View) finder.findRequiredView(source, R.id.chats_li_ava, "field 'avatar'"), R.id.chats_li_ava, "field 'avatar'");
        target.username = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chats_li_username, "field 'username'"), R.id.chats_li_username, "field 'username'");
        target.lastMessage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chats_li_last_message, "field 'lastMessage'"), R.id.chats_li_last_message, "field 'lastMessage'");
        target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chats_li_time, "field 'time'"), R.id.chats_li_time, "field 'time'");
        target.unread = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chats_li_unread, "field 'unread'"), R.id.chats_li_unread, "field 'unread'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row views.
        target.avatar = null;
        target.username = null;
        target.lastMessage = null;
        target.time = null;
        target.unread = null;
    }
}
