/*
 * A long-click listener that keeps a UserViewHolder and a UserInfoClickedCallback. On each long
 * click it passes the callback and the pressed view to the holder's _lambda$new$217 and returns
 * that method's answer.
 */
package com.fenvitix.messenger.modules.people.adapters;

import android.view.View;

final class UserSearchAdapterUserViewHolderLambda2 implements View.OnLongClickListener {
    private final UserSearchAdapter.UserInfoClickedCallback callback;
    private final UserSearchAdapter.UserViewHolder holder;

    private UserSearchAdapterUserViewHolderLambda2(UserSearchAdapter.UserViewHolder holder, UserSearchAdapter.UserInfoClickedCallback callback) {
        super();
        this.holder = holder;
        this.callback = callback;
    }

    private static View.OnLongClickListener get$Lambda(UserSearchAdapter.UserViewHolder userViewHolder, UserSearchAdapter.UserInfoClickedCallback userInfoClickedCallback) {
        return new UserSearchAdapterUserViewHolderLambda2(userViewHolder, userInfoClickedCallback);
    }

    public static View.OnLongClickListener lambdaFactory$(UserSearchAdapter.UserViewHolder holder, UserSearchAdapter.UserInfoClickedCallback callback) {
        return new UserSearchAdapterUserViewHolderLambda2(holder, callback);
    }

    @Override
    public boolean onLongClick(View view) {
        // The result is passed back to Android unchanged. Under OnLongClickListener, true marks
        // the long click as consumed, and false leaves it unhandled, so the view may also handle
        // it as a normal click.
        return this.holder._lambda$new$217(this.callback, view);
    }
}
