/*
 * Wraps the full user profile returned for a Jabber ID lookup, alongside the shared base response
 * fields.
 */
package com.fenvitix.messenger.modules.chat.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

public class UserInfoByJabberIdResponse extends FuzdBaseResponse {
    public UserInfoResponse.UserInfoFull user;
}
