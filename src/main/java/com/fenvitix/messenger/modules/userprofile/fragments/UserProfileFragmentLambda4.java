/*
 * Wraps the fragment's update of the view pager size as a Runnable, so it can be queued, for
 * example posted to a view, instead of running at once.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

final class UserProfileFragmentLambda4 implements Runnable {
    /**
     * Holds a strong reference, so the fragment stays reachable until this Runnable has run or
     * been dropped.
     */
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda4(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Runnable get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda4(fragment);
    }

    public static Runnable lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda4(fragment);
    }

    @Override
    public void run() {
        this.fragment._lambda$updateViewPagerSize$318();
    }
}
