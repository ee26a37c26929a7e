/*
 * Adapts an Rx Action1 callback to the fragment: each value passed to call is cast to
 * UserInfoResponse and handed to the fragment's updateUI.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action1;

final class UserProfileFragmentLambda9 implements Action1 {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda9(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda9(fragment);
    }

    /**
     * Both factory methods create a new instance tied to the given fragment, and this public one
     * is the one callers outside the class can reach.
     */
    public static Action1 lambdaFactory$(com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragment fragment) {
        return new com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragmentLambda9(fragment);
    }

    @Override
    public void call(Object data) {
        // The cast throws ClassCastException if the emitted value is not a UserInfoResponse.
        this.fragment.updateUI((UserInfoResponse) data);
    }
}
