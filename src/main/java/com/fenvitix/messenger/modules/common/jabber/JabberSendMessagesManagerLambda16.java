/*
 * Holds a retry of an asynchronous message send as an RxJava Action0. The chat, two strings,
 * number and user info are captured at construction and handed to
 * JabberSendMessagesManager.retryAsyncSendMessage whenever call runs. Nothing happens until call
 * is invoked, and each invocation repeats the retry with the same captured values.
 */
package com.fenvitix.messenger.modules.common.jabber;

import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action0;

final class JabberSendMessagesManagerLambda16 implements Action0 {
    private final JabberSendMessagesManager manager;
    private final DBChat chat;
    private final String firstString;
    private final String secondString;
    private final Integer number;
    private final UserInfoResponse.UserInfoFull userInfo;

    JabberSendMessagesManagerLambda16(JabberSendMessagesManager manager, DBChat chat, String firstString, String secondString, Integer number, UserInfoResponse.UserInfoFull userInfo) {
        this.manager = manager;
        this.chat = chat;
        this.firstString = firstString;
        this.secondString = secondString;
        this.number = number;
        this.userInfo = userInfo;
    }

    public static Action0 lambdaFactory$(JabberSendMessagesManager manager, DBChat chat, String firstString, String secondString, Integer number, UserInfoResponse.UserInfoFull userInfo) {
        return new JabberSendMessagesManagerLambda16(manager, chat, firstString, secondString, number, userInfo);
    }

    @Override
    public void call() {
        // No Action0 callback is captured or forwarded here, so the retry receives only the
        // message data and the user info.
        this.manager.retryAsyncSendMessage(this.chat, this.firstString, this.secondString, this.number, this.userInfo);
    }
}
