/*
 * Forwards a Volley failure, together with the captured Action0 callback, to
 * JabberSendMessagesManager.onTranslatorTokenError.
 */
package com.fenvitix.messenger.modules.common.jabber;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.functions.Action0;

final class JabberSendMessagesManagerLambda4 implements Response.ErrorListener {
    private final JabberSendMessagesManager manager;
    private final Action0 callback;

    JabberSendMessagesManagerLambda4(JabberSendMessagesManager manager, Action0 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public static Response.ErrorListener lambdaFactory$(JabberSendMessagesManager manager, Action0 callback) {
        return new JabberSendMessagesManagerLambda4(manager, callback);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The callback is passed along untouched, so onTranslatorTokenError decides whether and
        // when it runs.
        this.manager.onTranslatorTokenError(this.callback, error);
    }
}
