/*
 * Carries the login reply's access token, login flags and a list of full user records on top of
 * the base response, with getUserInfo returning the list's first record.
 */
package com.fenvitix.messenger.modules.auth.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import java.util.List;

public class LoginResponse extends FuzdBaseResponse {

    public String access_token;

    public boolean isFacebookLogin;

    public Integer fb_first_login;

    public List<UserInfoResponse.UserInfoFull> result;

    public UserInfoResponse.UserInfoFull getUserInfo() {
        // Throws if result is null or empty; callers must only use this on a reply that holds at
        // least one record.
        return result.get(0);
    }

}
