/*
 * Receives a successful Volley response for user info and passes it, cast to UserInfoResponse, to
 * the fragment's reload handler.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class UserProfileFragmentLambda14 implements Response.Listener {
    private final UserProfileFragment fragment;

    /**
     * Keeps the fragment so that the callback can still reach it after the request completes.
     */
    private UserProfileFragmentLambda14(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Response.Listener get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda14(fragment);
    }

    public static Response.Listener lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda14(fragment);
    }

    @Override
    public void onResponse(Object obj) {
        // A response of any other type raises ClassCastException before the fragment sees it.
        this.fragment._lambda$reloadUserInfo$326((UserInfoResponse) obj);
    }
}
