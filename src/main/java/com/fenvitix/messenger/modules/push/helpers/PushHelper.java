/*
 * Starts the push notification manager for the application and registers for push notifications
 * while the helper is constructed, logging success or any exception that is caught.
 */
package com.fenvitix.messenger.modules.push.helpers;

import com.arellomobile.android.push.PushManager;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.FLog;

public class PushHelper {

    public PushHelper(Application application) {
        final PushManager pushManager = PushManager.getInstance(application);

        try {
            pushManager.onStartup(application);
            pushManager.registerForPushNotifications();

            FLog.d(getClass().getSimpleName() + " pushManager.onStartup(app) ");
        } catch (Exception e) {
            FLog.e(getClass().getSimpleName() + " error: " + e.getMessage());
            e.printStackTrace();
        }

        // Runs even when the startup block threw, so registration is attempted again after either
        // outcome.
        pushManager.registerForPushNotifications();
    }
}
