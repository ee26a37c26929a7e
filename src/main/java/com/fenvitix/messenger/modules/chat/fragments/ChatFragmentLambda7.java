/*
 * Wraps ChatFragment.choosePhoto as an RxJava Action0, so code expecting a no-argument callback
 * can invoke it on the captured fragment.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import rx.functions.Action0;

final class ChatFragmentLambda7 implements Action0 {
    private final ChatFragment chatFragment;

    ChatFragmentLambda7(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void call() {
        this.chatFragment.choosePhoto();
    }
}
