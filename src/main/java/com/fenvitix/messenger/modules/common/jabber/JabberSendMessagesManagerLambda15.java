/*
 * Turns a Volley error callback into a call on JabberSendMessagesManager. A failed request goes
 * back to the manager with the values captured when the listener was built: the chat, both
 * strings, the number, the user info and the completion callback. These values are final and set
 * once, so every error this listener receives is reported against the same set of arguments.
 */
package com.fenvitix.messenger.modules.common.jabber;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action0;

final class JabberSendMessagesManagerLambda15 implements Response.ErrorListener {
    private final JabberSendMessagesManager manager;
    private final DBChat chat;
    private final String firstString;
    private final String secondString;
    private final Integer number;
    private final UserInfoResponse.UserInfoFull userInfo;
    private final Action0 callback;

    JabberSendMessagesManagerLambda15(JabberSendMessagesManager manager, DBChat chat, String firstString, String secondString, Integer number, UserInfoResponse.UserInfoFull userInfo, Action0 callback) {
        this.manager = manager;
        this.chat = chat;
        this.firstString = firstString;
        this.secondString = secondString;
        this.number = number;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    /**
     * Static factory typed as Response.ErrorListener that only calls the constructor, so each call
     * yields a fresh listener with its own captured values.
     */
    public static Response.ErrorListener lambdaFactory$(JabberSendMessagesManager manager, DBChat chat, String firstString, String secondString, Integer number, UserInfoResponse.UserInfoFull userInfo, Action0 callback) {
        return new JabberSendMessagesManagerLambda15(manager, chat, firstString, secondString, number, userInfo, callback);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Arguments go in the same order as the constructor, with the VolleyError appended last.
        // firstString and secondString are both String, so swapping them would still compile but
        // would feed handleTranslateError the wrong values.
        this.manager.handleTranslateError(this.chat, this.firstString, this.secondString, this.number, this.userInfo, this.callback, error);
    }
}
