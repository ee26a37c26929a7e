/*
 * Reuses the user search response shape for the block list.
 */
package com.fenvitix.messenger.modules.settings.responses;

import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;

public class BlockListResponse extends UserSearchResponse {
}
