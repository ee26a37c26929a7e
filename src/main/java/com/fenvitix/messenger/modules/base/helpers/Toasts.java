/*
 * Static helpers that show a short or long toast, from a string resource or a plain string. Each
 * one skips the toast when the context is null.
 */
package com.fenvitix.messenger.modules.base.helpers;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toasts that do nothing when the context is gone (e.g. a fragment already detached from its activity)
 */
public class Toasts {

    public static void safeShowShortToast(Context context, @StringRes int textRes) {
        // A null context, such as a detached fragment's getActivity() returns, shows nothing.
        if (context != null) {
            Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
        }
    }

    public static void safeShowShortToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void safeShowLongToast(Context context, @StringRes int textRes) {
        if (context != null) {
            Toast.makeText(context, textRes, Toast.LENGTH_LONG).show();
        }
    }

    public static void safeShowLongToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
