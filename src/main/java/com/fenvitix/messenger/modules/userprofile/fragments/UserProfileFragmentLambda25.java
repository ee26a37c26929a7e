/*
 * Receives the success response of an add-favorite request and passes it to the fragment, together
 * with the user info captured when the listener was built.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.fenvitix.messenger.modules.userprofile.responses.AddRemoveFavoritesResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class UserProfileFragmentLambda25 implements Response.Listener {
    private final UserProfileFragment fragment;
    /**
     * Fixed at creation, so the handler receives the user the request was made for, even if the
     * response arrives later.
     */
    private final UserInfoResponse.UserInfoFull userInfo;

    private UserProfileFragmentLambda25(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    private static Response.Listener get$Lambda(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        return new UserProfileFragmentLambda25(fragment, userInfo);
    }

    public static Response.Listener lambdaFactory$(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        return new UserProfileFragmentLambda25(fragment, userInfo);
    }

    @Override
    public void onResponse(Object obj) {
        // A response of any other type raises ClassCastException before the handler runs.
        this.fragment._lambda$addFavorite$335(this.userInfo, (AddRemoveFavoritesResponse) obj);
    }
}
