/*
 * Thin wrappers over android.util.Log that write debug, error and warning messages under one
 * shared tag.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.util.Log;

public class FLog {

    public static final String TAG = "FUZD_LOG_TAG";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
