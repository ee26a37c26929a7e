package com.fenvitix.messenger.modules.chat.adapters;

import rx.functions.Action1;

/**
 * Error callback for an emoji holder's GIF download. Each error it receives goes straight to the
 * holder's onGifDownloadFailed, and the holder is the only state it keeps.
 */
final class MessagesAdapterEmojiViewHolderLambda3 implements Action1 {
    private final MessagesAdapter.EmojiViewHolder holder;

    private MessagesAdapterEmojiViewHolderLambda3(MessagesAdapter.EmojiViewHolder emojiViewHolder) {
        this.holder = emojiViewHolder;
    }

    private static Action1 get$Lambda(MessagesAdapter.EmojiViewHolder emojiViewHolder) {
        return new MessagesAdapterEmojiViewHolderLambda3(emojiViewHolder);
    }

    public static Action1 lambdaFactory$(MessagesAdapter.EmojiViewHolder emojiViewHolder) {
        return new MessagesAdapterEmojiViewHolderLambda3(emojiViewHolder);
    }

    @Override
    public void call(Object error) {
        // The argument is cast to Throwable, so this must only be wired as an error action; any
        // other value throws ClassCastException.
        this.holder.onGifDownloadFailed((Throwable) error);
    }
}
