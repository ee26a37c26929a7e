/*
 * A Volley error type that carries the server response, so callers can tell this failure apart by
 * its class.
 */
package com.fenvitix.messenger.modules.chat.errors;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ExpiredTranslateTokenError extends VolleyError {
    public ExpiredTranslateTokenError(NetworkResponse response) {
        super(response);
    }
}
