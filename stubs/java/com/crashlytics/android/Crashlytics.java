// Stand-in for Crashlytics (com.crashlytics.android), the crash-reporting service: keys and exceptions go to the log only.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}
