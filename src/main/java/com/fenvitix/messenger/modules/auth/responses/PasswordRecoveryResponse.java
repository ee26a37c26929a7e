/*
 * Reuses the base response type as it is, adding no fields.
 */
package com.fenvitix.messenger.modules.auth.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class PasswordRecoveryResponse extends FuzdBaseResponse {
}
