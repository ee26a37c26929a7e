/*
 * Forwards a PhotoView tap on a view, with its x and y, to a static UserProfileFragment handler,
 * and shares one listener with no fields among all callers.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

final class UserProfileFragmentLambda1 implements PhotoViewAttacher.OnViewTapListener {
    /**
     * Created once when the class initializes. It captures nothing, so every caller of the factory
     * gets this same object.
     */
    private static final UserProfileFragmentLambda1 instance;

    static {
        instance = new UserProfileFragmentLambda1();
    }

    private UserProfileFragmentLambda1() {
    }

    public static PhotoViewAttacher.OnViewTapListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        UserProfileFragment._lambda$onCreate$316(view, x, y);
    }
}
