/*
 * Routes a successful Volley response to JabberSendMessagesManager.onFileUploaded, together with
 * the text and number captured at construction.
 */
package com.fenvitix.messenger.modules.common.jabber;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.common.responses.SendFileResponse;

final class JabberSendMessagesManagerLambda9 implements Response.Listener {
    private final JabberSendMessagesManager manager;
    private final String text;
    private final Integer number;

    JabberSendMessagesManagerLambda9(JabberSendMessagesManager manager, String text, Integer number) {
        this.manager = manager;
        this.text = text;
        this.number = number;
    }

    public static Response.Listener lambdaFactory$(JabberSendMessagesManager manager, String text, Integer number) {
        return new JabberSendMessagesManagerLambda9(manager, text, number);
    }

    @Override
    public void onResponse(Object response) {
        // The raw Response.Listener delivers an Object, so it is cast to SendFileResponse. Any
        // other response type would throw ClassCastException here.
        this.manager.onFileUploaded(this.text, this.number, (SendFileResponse) response);
    }
}
