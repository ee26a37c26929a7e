/*
 * Packages a call to JabberSendMessagesManager.translateAndSend as an Action0 so it can run later.
 * When call runs, it forwards the captured chat, two strings, number, user info, callback and a
 * third string. All fields are final and set once in the constructor, so repeated calls repeat the
 * same translation and send.
 */
package com.fenvitix.messenger.modules.common.jabber;

import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action0;

final class JabberSendMessagesManagerLambda2 implements Action0 {
    private final JabberSendMessagesManager manager;
    private final DBChat chat;
    private final String firstString;
    private final String secondString;
    private final Integer number;
    private final UserInfoResponse.UserInfoFull userInfo;
    private final Action0 callback;
    private final String thirdString;

    JabberSendMessagesManagerLambda2(JabberSendMessagesManager manager, DBChat chat, String firstString, String secondString, Integer number, UserInfoResponse.UserInfoFull userInfo, Action0 callback, String thirdString) {
        this.manager = manager;
        this.chat = chat;
        this.firstString = firstString;
        this.secondString = secondString;
        this.number = number;
        this.userInfo = userInfo;
        this.callback = callback;
        // thirdString is taken last in the constructor and passed last, after the callback,
        // matching translateAndSend's parameter order.
        this.thirdString = thirdString;
    }

    public static Action0 lambdaFactory$(JabberSendMessagesManager manager, DBChat chat, String firstString, String secondString, Integer number, UserInfoResponse.UserInfoFull userInfo, Action0 callback, String thirdString) {
        return new JabberSendMessagesManagerLambda2(manager, chat, firstString, secondString, number, userInfo, callback, thirdString);
    }

    @Override
    public void call() {
        // There are three String values passed by position, so firstString, secondString and
        // thirdString must keep their slots. Mixing them up would compile without error but pass
        // the wrong text into translateAndSend.
        this.manager.translateAndSend(this.chat, this.firstString, this.secondString, this.number, this.userInfo, this.callback, this.thirdString);
    }
}
