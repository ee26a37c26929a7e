/*
 * Defers an unblock step as an RxJava Action0, which calls the fragment with user info fixed at
 * creation.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action0;

final class UserProfileFragmentLambda21 implements Action0 {
    private final UserProfileFragment fragment;
    /**
     * Captured by reference, so the caller of the factory decides which user this action acts on.
     */
    private final UserInfoResponse.UserInfoFull userInfo;

    private UserProfileFragmentLambda21(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    private static Action0 get$Lambda(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        return new UserProfileFragmentLambda21(fragment, userInfo);
    }

    public static Action0 lambdaFactory$(UserProfileFragment fragment, UserInfoResponse.UserInfoFull userInfo) {
        return new UserProfileFragmentLambda21(fragment, userInfo);
    }

    @Override
    public void call() {
        // Takes no input from the stream; the captured user info is the only argument passed to
        // the fragment.
        this.fragment._lambda$unblockUser$332(this.userInfo);
    }
}
