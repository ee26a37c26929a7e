/*
 * Holds key names for Crashlytics extras and reports caught exceptions: each one is written to the
 * local log through FLog and sent to Crashlytics as non-fatal only when the build flag is on.
 */
package com.fenvitix.messenger.modules.common.helpers;

import com.crashlytics.android.Crashlytics;
import com.fenvitix.messenger.BuildConfig;

public class CrashlyticsHelper {
	public static final String EXTRA_API_HOST = "FUZD_API_HOST";
	public static final String EXTRA_FUZD_USER_ID = "FUZD_USER_ID";
	public static final String EXTRA_FUZD_USER_EMAIL = "FUZD_USER_EMAIL";
	public static final String EXTRA_FUZD_USER_NAME = "FUZD_USER_NAME";
	public static final String EXTRA_FUZD_DEVICE_UUID = "FUZD_DEVICE_UUID";
	public static final String EXTRA_LAST_FRAGMENT = "LAST_FRAGMENT";
	public static final String EXTRA_LAST_ACTIVITY = "LAST_ACTIVITY";
	public static final String EXTRA_LAST_REQUEST = "LAST_REQUEST";

	public static void logException(Exception e) {
		// A null localized message is concatenated as the text "null".
		FLog.e(CrashlyticsHelper.class.getSimpleName() + " logException: " + e.getLocalizedMessage());
		// The BuildConfig flag is fixed at build time, so builds with it off still log locally but
		// report nothing remotely.
		if (BuildConfig.CRASHLYTICS_ENABLED)
			Crashlytics.logException(e);
	}

}
