/*
 * Supplies the subscription logic of an RxJava Observable. When it is invoked with a subscriber,
 * it hands the captured chat, three strings and number, plus that subscriber, to
 * JabberSendMessagesManager.sendAndSave. The captured values are final, so every invocation calls
 * sendAndSave with the same message data.
 */
package com.fenvitix.messenger.modules.common.jabber;

import com.fenvitix.messenger.modules.db.models.DBChat;

import rx.Observable;
import rx.Subscriber;

final class JabberSendMessagesManagerLambda6 implements Observable.OnSubscribe {
    private final JabberSendMessagesManager manager;
    private final DBChat chat;
    private final String firstString;
    private final String secondString;
    private final String thirdString;
    private final Integer number;

    JabberSendMessagesManagerLambda6(JabberSendMessagesManager manager, DBChat chat, String firstString, String secondString, String thirdString, Integer number) {
        this.manager = manager;
        this.chat = chat;
        this.firstString = firstString;
        this.secondString = secondString;
        this.thirdString = thirdString;
        this.number = number;
    }

    public static Observable.OnSubscribe lambdaFactory$(JabberSendMessagesManager manager, DBChat chat, String firstString, String secondString, String thirdString, Integer number) {
        return new JabberSendMessagesManagerLambda6(manager, chat, firstString, secondString, thirdString, number);
    }

    @Override
    public void call(Object subscriber) {
        // OnSubscribe is used here as a raw type, so its argument arrives as Object and is cast to
        // Subscriber. The number is placed just before the subscriber, after thirdString, in the
        // same order as the constructor.
        this.manager.sendAndSave(this.chat, this.firstString, this.secondString, this.thirdString, this.number, (Subscriber) subscriber);
    }
}
