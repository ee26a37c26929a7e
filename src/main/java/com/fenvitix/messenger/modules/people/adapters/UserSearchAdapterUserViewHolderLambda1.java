/*
 * A click listener that keeps a UserViewHolder and a UserInfoClickedCallback. On each click it
 * passes the callback and the clicked view to the holder's _lambda$new$216, and that method does
 * the real handling.
 */
package com.fenvitix.messenger.modules.people.adapters;

import android.view.View;

final class UserSearchAdapterUserViewHolderLambda1 implements View.OnClickListener {
    private final UserSearchAdapter.UserInfoClickedCallback callback;
    private final UserSearchAdapter.UserViewHolder holder;

    private UserSearchAdapterUserViewHolderLambda1(UserSearchAdapter.UserViewHolder holder, UserSearchAdapter.UserInfoClickedCallback callback) {
        super();
        this.holder = holder;
        this.callback = callback;
    }

    private static View.OnClickListener get$Lambda(UserSearchAdapter.UserViewHolder userViewHolder, UserSearchAdapter.UserInfoClickedCallback userInfoClickedCallback) {
        return new UserSearchAdapterUserViewHolderLambda1(userViewHolder, userInfoClickedCallback);
    }

    /**
     * Every call builds a new listener, so each holder keeps its own pair. Neither value is
     * checked for null, so a null holder only fails when onClick runs.
     */
    public static View.OnClickListener lambdaFactory$(UserSearchAdapter.UserViewHolder holder, UserSearchAdapter.UserInfoClickedCallback callback) {
        return new UserSearchAdapterUserViewHolderLambda1(holder, callback);
    }

    @Override
    public void onClick(View view) {
        this.holder._lambda$new$216(this.callback, view);
    }
}
