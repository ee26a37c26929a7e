/*
 * Turns a successful Volley response into a call to
 * JabberSendMessagesManager.onTranslatorTokenReceived, keeping the Action0 callback supplied when
 * the listener was created.
 */
package com.fenvitix.messenger.modules.common.jabber;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.chat.responses.GetTranslateTokenResponse;

import rx.functions.Action0;

final class JabberSendMessagesManagerLambda3 implements Response.Listener {
    private final JabberSendMessagesManager manager;
    private final Action0 callback;

    JabberSendMessagesManagerLambda3(JabberSendMessagesManager manager, Action0 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public static Response.Listener lambdaFactory$(JabberSendMessagesManager manager, Action0 callback) {
        return new JabberSendMessagesManagerLambda3(manager, callback);
    }

    @Override
    public void onResponse(Object response) {
        // The raw Response.Listener delivers an Object, so it is cast to
        // GetTranslateTokenResponse. A response of any other type would throw ClassCastException
        // here.
        this.manager.onTranslatorTokenReceived(this.callback, (GetTranslateTokenResponse) response);
    }
}
