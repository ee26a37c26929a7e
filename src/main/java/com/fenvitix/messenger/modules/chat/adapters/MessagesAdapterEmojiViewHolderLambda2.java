package com.fenvitix.messenger.modules.chat.adapters;

import rx.functions.Action1;

/**
 * Handles each emitted result of an emoji holder's GIF download. It pairs the result with a string
 * captured at creation and passes both to the holder's onGifDownloaded.
 */
final class MessagesAdapterEmojiViewHolderLambda2 implements Action1 {
    private final MessagesAdapter.EmojiViewHolder holder;
    /**
     * Captured before the download starts, so the result can be checked against the string it was
     * requested for.
     */
    private final String value;

    private MessagesAdapterEmojiViewHolderLambda2(MessagesAdapter.EmojiViewHolder emojiViewHolder, String value) {
        this.holder = emojiViewHolder;
        this.value = value;
    }

    private static Action1 get$Lambda(MessagesAdapter.EmojiViewHolder emojiViewHolder, String value) {
        return new MessagesAdapterEmojiViewHolderLambda2(emojiViewHolder, value);
    }

    public static Action1 lambdaFactory$(MessagesAdapter.EmojiViewHolder emojiViewHolder, String value) {
        return new MessagesAdapterEmojiViewHolderLambda2(emojiViewHolder, value);
    }

    @Override
    public void call(Object result) {
        // The result is forwarded as a plain Object; onGifDownloaded receives it without any cast.
        this.holder.onGifDownloaded(this.value, result);
    }
}
