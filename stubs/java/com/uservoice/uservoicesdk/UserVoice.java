// Stand-in for the UserVoice Android SDK (com.uservoice.uservoicesdk, a hosted feedback service that cannot be had
// here). There is no feedback service to reach: opening the contact form writes the ticket it would start to the
// log (tag "UserVoice").
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.util.Log;

public class UserVoice {

    public static final String TAG = "UserVoice";

    private static Config sConfig;

    public static void init(Config config, Context context) {
        sConfig = config;
    }

    public static void launchContactUs(Context context) {
        if (sConfig == null) {
            throw new IllegalStateException("UserVoice.init was not called");
        }
        Log.i(TAG, "contact form on " + sConfig.site + " from user " + sConfig.userId + " (" + sConfig.userName
                + ", " + sConfig.userEmail + "): " + sConfig.extraTicketInfo);
    }
}
