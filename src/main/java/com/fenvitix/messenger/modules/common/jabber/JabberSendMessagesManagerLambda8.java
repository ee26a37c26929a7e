/*
 * An Observable.OnSubscribe that, when invoked with a subscriber, passes the captured text and
 * number along with that Subscriber to JabberSendMessagesManager.sendGetLanguage.
 */
package com.fenvitix.messenger.modules.common.jabber;

import rx.Observable;
import rx.Subscriber;

final class JabberSendMessagesManagerLambda8 implements Observable.OnSubscribe {
    private final JabberSendMessagesManager manager;
    private final String text;
    private final Integer number;

    JabberSendMessagesManagerLambda8(JabberSendMessagesManager manager, String text, Integer number) {
        this.manager = manager;
        this.text = text;
        this.number = number;
    }

    public static Observable.OnSubscribe lambdaFactory$(JabberSendMessagesManager manager, String text, Integer number) {
        return new JabberSendMessagesManagerLambda8(manager, text, number);
    }

    @Override
    public void call(Object subscriber) {
        // The raw OnSubscribe argument is an Object and is cast to Subscriber before being handed
        // to the manager as the last argument.
        this.manager.sendGetLanguage(this.text, this.number, (Subscriber) subscriber);
    }
}
