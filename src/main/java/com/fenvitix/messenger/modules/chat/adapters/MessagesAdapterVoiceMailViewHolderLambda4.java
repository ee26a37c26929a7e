/*
 * Adapts a voicemail view holder to the untyped RxJava Action1 callback, so each emitted timer
 * value reaches the holder.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import rx.functions.Action1;

final class MessagesAdapterVoiceMailViewHolderLambda4 implements rx.functions.Action1 {
    private final MessagesAdapter.VoiceMailViewHolder holder;

    private MessagesAdapterVoiceMailViewHolderLambda4(MessagesAdapter.VoiceMailViewHolder holder) {
        this.holder = holder;
    }

    private static rx.functions.Action1 create(MessagesAdapter.VoiceMailViewHolder holder) {
        return new MessagesAdapterVoiceMailViewHolderLambda4(holder);
    }

    /**
     * Creates an action that passes each timer tick to the given holder.
     */
    public static rx.functions.Action1 newInstance(MessagesAdapter.VoiceMailViewHolder holder) {
        return new MessagesAdapterVoiceMailViewHolderLambda4(holder);
    }

    @Override public void call(Object p0) {
        // The raw interface delivers an Object, so it is cast to Long here. A non-Long value
        // throws ClassCastException before reaching the holder, while null passes the cast.
        holder.onTimerTick((java.lang.Long) p0);
    }
}
