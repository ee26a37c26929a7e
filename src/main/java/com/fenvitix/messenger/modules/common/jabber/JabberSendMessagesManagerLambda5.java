/*
 * Holds a call to JabberSendMessagesManager.retryRequestTranslatorToken as an Action0. When call
 * runs, both captured Action0 callbacks are passed on unchanged.
 */
package com.fenvitix.messenger.modules.common.jabber;

import rx.functions.Action0;

final class JabberSendMessagesManagerLambda5 implements Action0 {
    private final JabberSendMessagesManager manager;
    private final Action0 firstCallback;
    private final Action0 secondCallback;

    JabberSendMessagesManagerLambda5(JabberSendMessagesManager manager, Action0 firstCallback, Action0 secondCallback) {
        this.manager = manager;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    public static Action0 lambdaFactory$(JabberSendMessagesManager manager, Action0 firstCallback, Action0 secondCallback) {
        return new JabberSendMessagesManagerLambda5(manager, firstCallback, secondCallback);
    }

    @Override
    public void call() {
        // The callbacks go in the order given to the constructor. Both are Action0, so swapping
        // them would compile but would hand each one to the other's parameter.
        this.manager.retryRequestTranslatorToken(this.firstCallback, this.secondCallback);
    }
}
