/*
 * Receives the success response of a block request and passes it to the fragment, together with
 * the user info response captured when the listener was built.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.userprofile.responses.BlockResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class UserProfileFragmentLambda22 implements Response.Listener {
    private final UserProfileFragment fragment;
    /**
     * Holds the whole UserInfoResponse, unlike the unblock and favorite listeners, which capture
     * only the nested UserInfoFull.
     */
    private final UserInfoResponse userInfoResponse;

    private UserProfileFragmentLambda22(UserProfileFragment fragment, UserInfoResponse userInfoResponse) {
        this.fragment = fragment;
        this.userInfoResponse = userInfoResponse;
    }

    private static Response.Listener get$Lambda(UserProfileFragment fragment, UserInfoResponse userInfoResponse) {
        return new UserProfileFragmentLambda22(fragment, userInfoResponse);
    }

    public static Response.Listener lambdaFactory$(UserProfileFragment fragment, UserInfoResponse userInfoResponse) {
        return new UserProfileFragmentLambda22(fragment, userInfoResponse);
    }

    @Override
    public void onResponse(Object obj) {
        // The captured response comes first and the server's BlockResponse second. A reply of
        // another type raises ClassCastException.
        this.fragment._lambda$blockUser$333(this.userInfoResponse, (BlockResponse) obj);
    }
}
