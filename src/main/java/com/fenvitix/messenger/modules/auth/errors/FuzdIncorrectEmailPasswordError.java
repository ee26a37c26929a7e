/*
 * Adds no state or behavior to FuzdBaseError; it passes the raw Volley response and the parsed
 * body up, so the error can be told apart by its type.
 */
package com.fenvitix.messenger.modules.auth.errors;

import com.android.volley.NetworkResponse;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class FuzdIncorrectEmailPasswordError extends FuzdBaseError {
    public FuzdIncorrectEmailPasswordError(NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) {
        super(networkResponse, parsedResponse);
    }
}
