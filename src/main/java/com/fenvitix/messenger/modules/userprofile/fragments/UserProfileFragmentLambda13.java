/*
 * Supplies the body of an Observable used when reloading user info. On subscription the subscriber
 * is handed to the fragment, which decides what to emit and when to complete.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import rx.Observable;
import rx.Subscriber;

final class UserProfileFragmentLambda13 implements Observable.OnSubscribe {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda13(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Observable.OnSubscribe get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda13(fragment);
    }

    public static Observable.OnSubscribe lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda13(fragment);
    }

    @Override
    public void call(Object obj) {
        // Observable.create runs this once per subscription, so each subscriber triggers its own
        // call into the fragment.
        this.fragment._lambda$reloadUserInfo$325((Subscriber) obj);
    }
}
