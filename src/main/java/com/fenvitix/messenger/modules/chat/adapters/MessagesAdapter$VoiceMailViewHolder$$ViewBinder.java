/*
 * Binds a voicemail message row's views to its holder fields through ButterKnife's Finder, layered
 * on the base message binder. bind runs the parent's lookups and then these, and unbind clears
 * both sets. bind must run before the holder reads these fields.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class MessagesAdapter$VoiceMailViewHolder$$ViewBinder<T extends MessagesAdapter.VoiceMailViewHolder> extends MessagesAdapter$MessageViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binds the shared message views first, so the inherited fields are set before
        // the voicemail-specific ones.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails on an absent id, and the quoted field name appears in that error.
        view = finder.findRequiredView(source, R.id.chat_message_voicemail_bg, "field 'background'");
        // castView converts the found view to the field's declared type.
        target.background = finder.castView(view, R.id.chat_message_voicemail_bg, "field 'background'");
        view = finder.findRequiredView(source, R.id.chat_message_voicemail_play, "field 'playPause'");
        target.playPause = finder.castView(view, R.id.chat_message_voicemail_play, "field 'playPause'");
        view = finder.findRequiredView(source, R.id.chat_message_voicemail_label, "field 'label'");
        target.label = finder.castView(view, R.id.chat_message_voicemail_label, "field 'label'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.background = null;
        target.playPause = null;
        target.label = null;
    }
}
