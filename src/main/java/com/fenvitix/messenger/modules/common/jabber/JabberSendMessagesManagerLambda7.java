/*
 * Holds a retry of a push send as an Action0. The captured text, number and boolean flag are
 * passed unchanged to JabberSendMessagesManager.retrySendPush every time call runs.
 */
package com.fenvitix.messenger.modules.common.jabber;

import rx.functions.Action0;

final class JabberSendMessagesManagerLambda7 implements Action0 {
    private final JabberSendMessagesManager manager;
    private final String text;
    private final Integer number;
    private final boolean flag;

    JabberSendMessagesManagerLambda7(JabberSendMessagesManager manager, String text, Integer number, boolean flag) {
        this.manager = manager;
        this.text = text;
        this.number = number;
        this.flag = flag;
    }

    public static Action0 lambdaFactory$(JabberSendMessagesManager manager, String text, Integer number, boolean flag) {
        return new JabberSendMessagesManagerLambda7(manager, text, number, flag);
    }

    @Override
    public void call() {
        // number is a boxed Integer, so a null value is forwarded as is rather than unboxed here.
        this.manager.retrySendPush(this.text, this.number, this.flag);
    }
}
