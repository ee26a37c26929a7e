/*
 * Receives the result of an unblock request and hands it to the fragment, together with the user
 * info that was captured when the listener was created.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.settings.responses.UnblockResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class UserProfileFragmentLambda19 implements Response.Listener {
    private final UserProfileFragment fragment;
    /**
     * Fixed at creation, so the handler receives the user info the request was started with, even
     * if the response arrives much later.
     */
    private final UserInfoResponse.UserInfoFull userInfo;

    private UserProfileFragmentLambda19(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    private static Response.Listener get$Lambda(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        return new UserProfileFragmentLambda19(fragment, userInfo);
    }

    public static Response.Listener lambdaFactory$(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        return new UserProfileFragmentLambda19(fragment, userInfo);
    }

    @Override
    public void onResponse(Object obj) {
        // The captured user info comes first and the server's UnblockResponse second. A reply of
        // another type raises ClassCastException.
        this.fragment._lambda$unblockUser$330(this.userInfo, (UnblockResponse) obj);
    }
}
