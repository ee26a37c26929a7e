/*
 * Error built for the server's no-results code, whose parsed body can be read back as a user
 * search response.
 */
package com.fenvitix.messenger.modules.common.network.errors;

import com.android.volley.NetworkResponse;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;

public class FuzdNoResultsFoundError extends FuzdBaseError {
    public FuzdNoResultsFoundError(NetworkResponse networkResponse, FuzdBaseResponse parsedResponse) {
        super(networkResponse, parsedResponse);
    }

    /**
     * Casts without checking, so this throws ClassCastException if the constructor was given
     * another FuzdBaseResponse subtype.
     */
    public UserSearchResponse getUserSearchResponse() {
        return (UserSearchResponse)getParsedResponse();
    }
}
