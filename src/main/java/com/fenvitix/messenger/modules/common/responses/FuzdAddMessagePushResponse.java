/*
 * Response type adding no fields of its own to FuzdBaseResponse.
 */
package com.fenvitix.messenger.modules.common.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class FuzdAddMessagePushResponse extends FuzdBaseResponse
{
}
