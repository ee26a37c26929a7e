/*
 * Wraps the fragment's handler for the extended-profile click as a Runnable, so it can be posted
 * or run later by anything that accepts a Runnable.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

final class UserProfileFragmentLambda28 implements Runnable {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda28(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Runnable get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda28(fragment);
    }

    public static Runnable lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda28(fragment);
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this Runnable.
        this.fragment._lambda$onExtendedProfileClick$337();
    }
}
