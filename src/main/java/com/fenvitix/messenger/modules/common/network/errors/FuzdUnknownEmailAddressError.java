/*
 * Error for the server code reporting an unknown email address; only its class sets it apart, and
 * it carries both responses.
 */
package com.fenvitix.messenger.modules.common.network.errors;

import com.android.volley.NetworkResponse;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class FuzdUnknownEmailAddressError extends FuzdBaseError {
    public FuzdUnknownEmailAddressError(NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) {
        super(networkResponse, parsedResponse);
    }
}
