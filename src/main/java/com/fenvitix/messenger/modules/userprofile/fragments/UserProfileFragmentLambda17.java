/*
 * Handles a click in the report dialog through a static fragment handler. Since nothing is
 * captured, one shared instance serves all callers.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.content.DialogInterface;

final class UserProfileFragmentLambda17 implements DialogInterface.OnClickListener {
    private static final UserProfileFragmentLambda17 instance;

    static {
        instance = new UserProfileFragmentLambda17();
    }

    private UserProfileFragmentLambda17() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the button constant or list position that the dialog reports, and it is passed
        // on unchanged.
        UserProfileFragment._lambda$onReportClick$328(dialogInterface, which);
    }
}
