/*
 * Wires ChatFragment's widgets from its inflated layout. bind first runs the superclass binding.
 * It then looks up each required view by id, casts it to the field's type and stores it on the
 * target. The avatar, send-message and send-photo views also get click listeners that call the
 * fragment's matching handler. unbind mirrors this order: the superclass clears its fields, then
 * every field set here is nulled, so the fields are valid only between a bind and the next unbind.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment$$ViewBinder;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;

public class ChatFragment$$ViewBinder<T extends ChatFragment> extends BaseDrawerToggleToolbarFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // The description string names the field so that a failed lookup or cast can say which
        // binding failed.
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        View view = (View) finder.findRequiredView(source, R.id.chat_opponent_ava, "field 'mOpponentAva' and method 'onOpponentClick'");
        target.mOpponentAva = (FadeInNetworkImageView) finder.castView(view, R.id.chat_opponent_ava, "field 'mOpponentAva'");
        // ButterKnife's debouncing listener drops a second click that arrives in quick succession,
        // so a rapid double tap calls onOpponentClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpponentClick();
            }
        });
        target.mOpponentUsername = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chat_opponent_username, "field 'mOpponentUsername'"), R.id.chat_opponent_username, "field 'mOpponentUsername'");
        target.mOpponentOnline = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chat_opponent_online, "field 'mOpponentOnline'"), R.id.chat_opponent_online, "field 'mOpponentOnline'");
        View view2 = (View) finder.findRequiredView(source, R.id.chat_send_message, "field 'mSendMessage' and method 'onSendMessageClick'");
        target.mSendMessage = (ImageView) finder.castView(view2, R.id.chat_send_message, "field 'mSendMessage'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendMessageClick();
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.chat_send_photo, "field 'mSendPhoto' and method 'onSendPhotoClick'");
        target.mSendPhoto = (ImageView) finder.castView(view3, R.id.chat_send_photo, "field 'mSendPhoto'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendPhotoClick();
            }
        });
        // The message input is found by the platform id android.R.id.text1 rather than an app id,
        // so the layout must give that view exactly this id.
        target.mMsgEditText = (TextView) finder.castView((View) finder.findRequiredView(source, android.R.id.text1, "field 'mMsgEditText'"), android.R.id.text1, "field 'mMsgEditText'");
    }

    @Override
    public void unbind(T target) {
        // The superclass is unbound before these fields are cleared, mirroring bind, where the
        // superclass binds first.
        super.unbind(target);
        // Nulling the view fields lets the fragment outlive its view hierarchy without holding
        // references to destroyed views.
        target.mRecyclerView = null;
        target.mOpponentAva = null;
        target.mOpponentUsername = null;
        target.mOpponentOnline = null;
        target.mSendMessage = null;
        target.mSendPhoto = null;
        target.mMsgEditText = null;
    }
}
