/*
 * Handles a click in the report dialog using state fixed when the dialog was built: the fragment,
 * a boolean flag and a user info response.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.content.DialogInterface;

import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

final class UserProfileFragmentLambda18 implements DialogInterface.OnClickListener {
    private final UserProfileFragment fragment;
    /**
     * The primitive is copied at creation, so later changes to the variable it came from are not
     * seen by this listener.
     */
    private final boolean flag;
    /**
     * This is the same object reference that was given to the factory; the response itself is not
     * copied here.
     */
    private final UserInfoResponse userInfoResponse;

    private UserProfileFragmentLambda18(UserProfileFragment fragment, boolean flag, UserInfoResponse userInfoResponse) {
        this.fragment = fragment;
        this.flag = flag;
        this.userInfoResponse = userInfoResponse;
    }

    private static DialogInterface.OnClickListener get$Lambda(UserProfileFragment fragment, boolean flag, UserInfoResponse userInfoResponse) {
        return new UserProfileFragmentLambda18(fragment, flag, userInfoResponse);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(UserProfileFragment fragment, boolean flag, UserInfoResponse userInfoResponse) {
        return new UserProfileFragmentLambda18(fragment, flag, userInfoResponse);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The captured values come first, then the dialog and the clicked index, which is the
        // order of the handler's parameters.
        this.fragment._lambda$onReportClick$329(this.flag, this.userInfoResponse, dialogInterface, which);
    }
}
