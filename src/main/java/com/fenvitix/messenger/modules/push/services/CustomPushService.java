/*
 * Receives push messages through the push library's GCM service and routes chat messages. It
 * parses the JSON in the "u" extra and continues only when a user is logged in and the push
 * targets that user. Messages from senders on the blocked list are dropped. It then offers the
 * push to any local receiver registered for the sender; when none takes it, it builds a
 * notification title, shows the notification and starts a Jabber relogin. The relogin is followed
 * by a disconnect once pushes have been quiet for 30 seconds. Registration callbacks queue token
 * register and unregister requests while a user is logged in.
 */
package com.fenvitix.messenger.modules.push.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.arellomobile.android.push.PushGCMIntentService;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.chat.activities.ChatActivity;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.NotificationHelper;
import com.fenvitix.messenger.modules.common.helpers.ResourcesUtils;
import com.fenvitix.messenger.modules.common.jabber.JabberMainManager;
import com.fenvitix.messenger.modules.common.requests.RegisterTokenRequest;
import com.fenvitix.messenger.modules.common.requests.UnregisterTokenRequest;
import com.fenvitix.messenger.modules.push.models.PushLocParams;
import com.fenvitix.messenger.modules.push.models.PushUserInfo;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CustomPushService extends PushGCMIntentService {
    //Push Message extras key
    public static final String EXTRA_PUSH_USER_INFO = "u";
    public static final String EXTRA_PUSH_ANDROID_ROOT_PARAMS = "android_root_params";
    public static final String EXTRA_PUSH_TITLE = "title";

    //Local Message extras key
    public static final String EXTRA_ORIGIN_BUNDLE = "origin_bundle";

    /**
     * The sender id fills the placeholder: from_id 42 gives "LOCAL_PUSH_MESSAGE_USER_ID_42", and a
     * null from_id gives "LOCAL_PUSH_MESSAGE_USER_ID_null".
     */
    public static final String INTENT_LOCAL_PUSH_MESSAGE = "LOCAL_PUSH_MESSAGE_USER_ID_%s";

    private PublishSubject<String> disconnectSubject;

    @Override
    protected void onMessage(Context context, Intent intent) {
        FLog.d(getClass().getSimpleName() + ": onMessage:" + intent);

        // A missing "u" extra defaults to an empty string, which takes the else branch, as if the
        // push carried no user info.
        final String jsonInfo = intent.getExtras().getString(EXTRA_PUSH_USER_INFO, "");

        if (!TextUtils.isEmpty(jsonInfo)) {
            final PushUserInfo pushInfo = new Gson().fromJson(jsonInfo, PushUserInfo.class);

            // A push addressed to a different account id than the logged-in one is treated like a
            // push arriving while logged out.
            if (FuzdAccount.isLogged(context, false)
                    && FuzdAccount.getLoginResponse().getUserInfo().id.equals(pushInfo.custom.user_id)) {
                checkChatOpen(context, intent, jsonInfo, pushInfo);
            } else {
                FLog.w(getClass().getSimpleName() + " Received notification when User not logged!");
                if (BuildConfig.DEBUG_LOG_ENABLED) {
                    NotificationHelper.showNotification(context,"CUSTOM_TEST_PUSH", "USER NOT LOGIN",
                            new Intent(), 3, NotificationCompat.PRIORITY_MAX);
                }
            }
        } else {
            if (BuildConfig.DEBUG_LOG_ENABLED) {
                NotificationHelper.showNotification(context,"CUSTOM_TEST_PUSH", "CUSTOM PUSH TEXT",
                        new Intent(), 3, NotificationCompat.PRIORITY_MAX);
            }
        }
    }

    private void checkChatOpen(final Context context, final Intent originIntent, final String jsonInfo, final PushUserInfo pushInfo) {
        final UserInfoResponse.UserInfoFull userInfo = FuzdAccount.getLoginResponse().getUserInfo();

        final Integer from_id = pushInfo.custom.from_id;

        // The blocked check is skipped when the push has no sender id or the blocked list is
        // empty. Otherwise the blocked users are mapped to their ids synchronously, and a matching
        // sender ends handling silently.
        if (from_id != null && !userInfo.blockedListIsEmpty()) {
            final List<Integer> blockedIds = Observable.from(userInfo.blocked_list)
                    .map(user -> user.id)
                    .toList().toBlocking().first();

            if (blockedIds.contains(from_id)) {
                return;
            }
        }

        final Intent intent = new Intent(String.format(INTENT_LOCAL_PUSH_MESSAGE, from_id + ""));
        intent.putExtra(EXTRA_ORIGIN_BUNDLE, originIntent.getExtras());

        // sendBroadcast returns true only if some receiver registered for this sender's action. A
        // notification is shown only when none matched.
        final boolean sendIntent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (sendIntent) {
            FLog.d("Intent send");
        } else {
            FLog.d("No broadcast receivers to handle that intent");
            showChatMessageNotification(context, originIntent, jsonInfo, pushInfo);
        }
    }

    private void showChatMessageNotification(final Context context, final Intent originIntent, final String jsonInfo, final PushUserInfo pushInfo) {
        String title = null;
        // An explicit "title" extra wins. Only when it is absent or empty is the title built from
        // the localization parameters.
        if (originIntent.getExtras().containsKey(EXTRA_PUSH_TITLE)) {
            title = originIntent.getExtras().getString(EXTRA_PUSH_TITLE, null);
        }

        if (TextUtils.isEmpty(title)) {
            String locInfo = null;
            if (originIntent.getExtras().containsKey(EXTRA_PUSH_ANDROID_ROOT_PARAMS)) {
                locInfo = originIntent.getExtras().getString(EXTRA_PUSH_ANDROID_ROOT_PARAMS, null);
            }

            // With neither a title nor localization parameters, nothing is shown and no Jabber
            // connection is started.
            if (TextUtils.isEmpty(locInfo)) {
                return;
            } else {
                // The regex renames JSON keys so Gson can fill the underscore fields, e.g.
                // {"loc-key":"k","loc-args":["a"]} becomes {"loc_key":"k","loc_args":["a"]}. The
                // text found for loc_key is then formatted with the first argument only.
                final PushLocParams loc = new Gson().fromJson(locInfo.replaceAll("\"loc-(key|args)\"\\s*:", "\"loc_$1\":"), PushLocParams.class);

                final String localizedText = ResourcesUtils.getString(loc.loc_key);
                title = String.format(localizedText, loc.loc_args.get(0));
            }
        }

        final Intent resultIntent = new Intent(context, ChatActivity.class);
        // Intent equality compares the action, so putting the whole JSON payload in it keeps
        // intents from different pushes distinct.
        resultIntent.setAction("Dummy action " + jsonInfo); //Needed to create a new Intent on push
        resultIntent.putExtra(EXTRA_ORIGIN_BUNDLE, originIntent.getExtras());

        NotificationHelper.setLastMessageUserId(pushInfo.custom.from_id);

        NotificationHelper.showNotification(context, context.getResources().getString(R.string.fz_app_name), title,
                resultIntent, 1, NotificationCompat.PRIORITY_DEFAULT);

        createPrefetchJabberConnect(); // Initiate Connect if Chat not open
    }

    /*
    * Initiate Jabber connection while Chat not open
    * */

    private void createPrefetchJabberConnect() {
        final JabberMainManager jabberMainManager = JabberMainManager.getInstance();
        jabberMainManager.safeRelogin(false);

        // Each shown notification pushes an event, which restarts the 30-second countdown to the
        // disconnect.
        getDisconnectSubject().onNext("1");
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        super.onRegistered(context, regId);
        FLog.d(getClass().getSimpleName() + " onRegistered: " + regId);

        // The token is sent to the server only for a logged-in user, through the application's
        // shared request queue.
        if (FuzdAccount.isLogged(context, false)) {
            final Application app = Application.getInstance();
            final RequestQueue queue = app.getMainRequestQueue();
            queue.add(new RegisterTokenRequest(queue));
        }
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        super.onUnregistered(context, regId);
        FLog.w(getClass().getSimpleName() + " onUnregistered! : " + regId);

        if (FuzdAccount.isLogged(context, false)) {
            final Application app = Application.getInstance();
            final RequestQueue queue = app.getMainRequestQueue();
            queue.add(new UnregisterTokenRequest(queue));
        }
    }

    @Override
    protected void onError(Context context, String errorId) {
        super.onError(context, errorId);
        FLog.d(getClass().getSimpleName() + " onError: " + errorId);
    }


    /**
     * The subject and its single subscription are created lazily, once per service instance.
     * debounce drops events followed by another within 30 seconds. For example, pushes at 0 s and
     * 20 s lead to one disconnect at about 50 s.
     */
    public PublishSubject<String> getDisconnectSubject() {
        if (disconnectSubject == null) {
            disconnectSubject = PublishSubject.create();
            disconnectSubject
                    .subscribeOn(Schedulers.computation())
                    .debounce(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(o -> {
                        final JabberMainManager jabberMainManager = JabberMainManager.getInstance();
                        jabberMainManager.disconnectAndDropConnection(true);
                    });
        }
        return disconnectSubject;
    }
}
