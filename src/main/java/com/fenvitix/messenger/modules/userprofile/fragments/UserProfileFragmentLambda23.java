/*
 * Forwards the VolleyError of a failed block request to the fragment. It is the error half of the
 * listener pair used when blocking.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserProfileFragmentLambda23 implements Response.ErrorListener {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda23(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Response.ErrorListener get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda23(fragment);
    }

    public static Response.ErrorListener lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda23(fragment);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Unlike the success listener, this one captures nothing about the user, so the handler
        // sees only the error.
        this.fragment._lambda$blockUser$334(volleyError);
    }
}
