/*
 * Adapts a voicemail view holder to the MediaPlayer completion callback, so the holder learns when
 * playback ends. Instances come only from the static factories, and each keeps one holder.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.media.MediaPlayer;

final class MessagesAdapterVoiceMailViewHolderLambda3 implements android.media.MediaPlayer.OnCompletionListener {
    /**
     * This is final, so a listener always forwards to the holder it was built with.
     */
    private final MessagesAdapter.VoiceMailViewHolder holder;

    private MessagesAdapterVoiceMailViewHolderLambda3(MessagesAdapter.VoiceMailViewHolder holder) {
        this.holder = holder;
    }

    private static MediaPlayer.OnCompletionListener create(MessagesAdapter.VoiceMailViewHolder holder) {
        return new MessagesAdapterVoiceMailViewHolderLambda3(holder);
    }

    /**
     * Creates a listener that hands the end of voicemail playback to the given holder.
     */
    public static MediaPlayer.OnCompletionListener newInstance(MessagesAdapter.VoiceMailViewHolder holder) {
        return new MessagesAdapterVoiceMailViewHolderLambda3(holder);
    }

    @Override public void onCompletion(android.media.MediaPlayer p0) {
        // Passes the finishing player through unchanged, so the holder can act on that exact
        // player.
        holder.onPlaybackCompleted(p0);
    }
}
