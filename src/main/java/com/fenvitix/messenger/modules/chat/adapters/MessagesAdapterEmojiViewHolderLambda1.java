package com.fenvitix.messenger.modules.chat.adapters;

import rx.Observable;
import rx.Subscriber;

/**
 * Supplies the subscribe step of an Observable for an emoji holder's GIF download. Each time a
 * subscriber attaches, the two stored strings and that subscriber go to the holder's
 * subscribeGifDownload. As a result, every new subscription starts that call again rather than
 * sharing one result.
 */
final class MessagesAdapterEmojiViewHolderLambda1 implements Observable.OnSubscribe {
    private final MessagesAdapter.EmojiViewHolder holder;
    /**
     * The two strings are captured at creation and passed to subscribeGifDownload in the same
     * order, first then second.
     */
    private final String first;
    private final String second;

    private MessagesAdapterEmojiViewHolderLambda1(MessagesAdapter.EmojiViewHolder emojiViewHolder, String first, String second) {
        this.holder = emojiViewHolder;
        this.first = first;
        this.second = second;
    }

    private static Observable.OnSubscribe get$Lambda(MessagesAdapter.EmojiViewHolder emojiViewHolder, String first, String second) {
        return new MessagesAdapterEmojiViewHolderLambda1(emojiViewHolder, first, second);
    }

    /**
     * Returns a new instance per call, so each Observable built from it keeps its own pair of
     * strings.
     */
    public static Observable.OnSubscribe lambdaFactory$(MessagesAdapter.EmojiViewHolder emojiViewHolder, String first, String second) {
        return new MessagesAdapterEmojiViewHolderLambda1(emojiViewHolder, first, second);
    }

    @Override
    public void call(Object subscriber) {
        // The subscriber arrives as Object and is cast to Subscriber; anything else fails with
        // ClassCastException here.
        this.holder.subscribeGifDownload(this.first, this.second, (Subscriber) subscriber);
    }
}
