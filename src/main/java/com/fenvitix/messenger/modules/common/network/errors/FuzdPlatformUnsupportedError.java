/*
 * Error for the server code that rejects the client platform; it adds nothing to its base, so
 * callers tell it apart by class.
 */
package com.fenvitix.messenger.modules.common.network.errors;

import com.android.volley.NetworkResponse;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class FuzdPlatformUnsupportedError extends FuzdBaseError {
    public FuzdPlatformUnsupportedError(NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) {
        super(networkResponse, parsedResponse);
    }
}
