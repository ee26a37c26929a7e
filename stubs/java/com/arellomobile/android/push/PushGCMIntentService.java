// Stand-in for the Pushwoosh push SDK's PushGCMIntentService (com.arellomobile.android.push, over GCM): the
// service is not available here. Like the SDK's GCM intent service it handles each intent it is started with on
// a worker thread and dispatches it: a registration intent to onRegistered/onUnregistered/onError, a received
// push (its extras are the push data: "u", "title", "android_root_params", ...) to onMessage.
package com.arellomobile.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class PushGCMIntentService extends IntentService {

    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";

    public PushGCMIntentService() {
        super("PushGCMIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final Context context = getApplicationContext();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra(EXTRA_ERROR)) {
                onError(context, intent.getStringExtra(EXTRA_ERROR));
            } else if (intent.hasExtra(EXTRA_UNREGISTERED)) {
                onUnregistered(context, intent.getStringExtra(EXTRA_UNREGISTERED));
            } else if (intent.hasExtra(EXTRA_REGISTRATION_ID)) {
                onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
            }
        } else if (intent.getExtras() != null) {
            onMessage(context, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
    }

    protected void onRegistered(Context context, String registrationId) {
        context.getSharedPreferences(PushManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PushManager.KEY_TOKEN, registrationId).commit();
    }

    protected void onUnregistered(Context context, String registrationId) {
        context.getSharedPreferences(PushManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .remove(PushManager.KEY_TOKEN).commit();
    }

    protected void onError(Context context, String errorId) {
    }
}
