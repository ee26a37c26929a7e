/*
 * Holds only the common base response fields for account deletion.
 */
package com.fenvitix.messenger.modules.settings.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class DeleteUserResponse extends FuzdBaseResponse {
}
