/*
 * Passes each UserInfoFull emitted by an RxJava stream to the fragment's onFavoriteSelected.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action1;

final class UserProfileFragmentLambda2 implements Action1 {
    /**
     * A new adapter is built on each factory call, and each one holds its own reference to the
     * fragment.
     */
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda2(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda2(fragment);
    }

    public static Action1 lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda2(fragment);
    }

    @Override
    public void call(Object obj) {
        // An item of any other type raises ClassCastException here.
        this.fragment.onFavoriteSelected((UserInfoResponse.UserInfoFull) obj);
    }
}
