/*
 * Forwards the VolleyError of a failed user-info request to the fragment. It is the error half of
 * the listener pair used for the same reload.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserProfileFragmentLambda15 implements Response.ErrorListener {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda15(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Response.ErrorListener get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda15(fragment);
    }

    public static Response.ErrorListener lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda15(fragment);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The error is passed on with no cast or filtering, so every kind of failure reaches the
        // same handler.
        this.fragment._lambda$reloadUserInfo$327(volleyError);
    }
}
