/*
 * Carries the translate-token reply: base response fields plus a single string result.
 */
package com.fenvitix.messenger.modules.chat.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class GetTranslateTokenResponse extends FuzdBaseResponse {
    public String result;
}
