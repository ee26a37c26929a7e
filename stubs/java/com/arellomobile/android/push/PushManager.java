// Stand-in for the Pushwoosh push SDK's PushManager (com.arellomobile.android.push, pre-4.0, over GCM): the
// service is not available here. Registration makes a per-install token (a random value kept in the app's
// preferences, as a GCM registration id would be) and delivers it to the app's PushGCMIntentService subclass
// (the one the manifest declares) through onRegistered, as the SDK does.
package com.arellomobile.android.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {

    static final String PREFERENCES = "com.arellomobile.android.push";
    static final String KEY_TOKEN = "registration_id";

    private static PushManager instance;

    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void onStartup(Context context) throws Exception {
        if (findPushService(context) == null) {
            throw new Exception("No PushGCMIntentService declared in the manifest");
        }
    }

    public void registerForPushNotifications() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // The token is made here as a random UUID without dashes (32 hex characters), where
            // the real SDK gets a GCM registration id; a token already stored is reused.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }

        final ComponentName service = findPushService(context);
        if (service == null) {
            return;
        }
        final Intent intent = new Intent(PushGCMIntentService.ACTION_REGISTRATION);
        intent.setComponent(service);
        intent.putExtra(PushGCMIntentService.EXTRA_REGISTRATION_ID, token);
        // This stub starts the app's service itself instead of GCM doing so; if no subclass is
        // declared, the token is stored but onRegistered never runs.
        context.startService(intent);
    }

    public static String getPushToken(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }

    private static ComponentName findPushService(Context context) {
        try {
            final ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) {
                return null;
            }
            for (ServiceInfo info : services) {
                try {
                    if (PushGCMIntentService.class.isAssignableFrom(Class.forName(info.name))) {
                        return new ComponentName(context.getPackageName(), info.name);
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
