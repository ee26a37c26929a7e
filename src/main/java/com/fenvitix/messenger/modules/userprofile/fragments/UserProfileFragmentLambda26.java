/*
 * Forwards the VolleyError of a failed add-favorite request to the fragment. It is the error half
 * of the listener pair used when adding a favorite.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserProfileFragmentLambda26 implements Response.ErrorListener {
    private final UserProfileFragment fragment;

    private UserProfileFragmentLambda26(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    private static Response.ErrorListener get$Lambda(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda26(fragment);
    }

    public static Response.ErrorListener lambdaFactory$(UserProfileFragment fragment) {
        return new UserProfileFragmentLambda26(fragment);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // No user info is captured, so unlike the success listener the handler receives only the
        // error.
        this.fragment._lambda$addFavorite$336(volleyError);
    }
}
