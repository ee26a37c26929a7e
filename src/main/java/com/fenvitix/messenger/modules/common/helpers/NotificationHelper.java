/*
 * Posts and cancels system notifications through NotificationManager. Avatar-review results are
 * posted and cancelled under id 2, and message notifications are cancelled under id 1.
 * showNotification is the shared builder and checks the user's notification setting before
 * posting. showAvatarNotification fills it with an approved or rejected text and an intent that
 * opens MainActivity. lastMessageUserId, set from outside through setLastMessageUserId, decides
 * whether cancelMessagesNotifications clears id 1.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.db.models.DBMessage;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.modules.settings.models.SettingsHolder;

public class NotificationHelper {

    /**
     * Sender of the newest message; it is compared with equals against the caller's id, so a null
     * value here never matches.
     */
    private static Integer lastMessageUserId;

    /**
     * Returns without posting when notifications are off in SettingsHolder. Posting again with the
     * same id replaces the earlier notification instead of adding a second one.
     */
    public static void showNotification(Context context, String title, String text, Intent resultIntent, int id, int priority) {
        if (!SettingsHolder.getInstance().notificationsEnabled) {
            FLog.d(NotificationHelper.class.getSimpleName() + " notifications disabled! hide title " + title + " text: " + text);
            return;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_sms_white_18dp);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_fuzd));
        mBuilder.setContentText(text);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setLights(0xff0000ff, 1, 1);

        // Request code 0 and no flags means PendingIntents are told apart only by the intent
        // itself, which is why callers vary its action.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setPriority(priority);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, mBuilder.build());
        FLog.d(NotificationHelper.class.getSimpleName() + " notify " + text);

    }

    public static void showAvatarNotification(DBMessage avatarMessage) {

        Application app = Application.getInstance();
        Resources res = app.getResources();
        String approved = res.getString(
                avatarMessage.isAvatarApproved() ? R.string.avatar_was_approved : R.string.avatar_was_rejected
        );
        Intent resultIntent = new Intent(app, MainActivity.class);
        // A fresh action on each call makes this intent differ under Intent.filterEquals. Without
        // it, the system could hand back a PendingIntent built for an earlier intent, with that
        // intent's extras.
        resultIntent.setAction("Dummy action " + System.nanoTime());
        resultIntent.putExtra("extra show user profile", "1");
        NotificationHelper.showNotification(app, res.getString(R.string.fz_app_name), approved, resultIntent, 2, NotificationCompat.PRIORITY_MAX);

    }

    public static void cancelAvatarNotifications(Context context) {
        if (context == null) {
            FLog.e(NotificationHelper.class.getSimpleName() + " cancelAvatarNotifications: context is null!");
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2);
    }

    public static void cancelMessagesNotifications(Context context, Integer opponentId) {
        // Cancels only when the given user is the sender of the last message notification. A null
        // opponent or a different user leaves the notification shown.
        if (opponentId == null || !opponentId.equals(lastMessageUserId)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    public static void setLastMessageUserId(Integer lastMessageUserId) {
        NotificationHelper.lastMessageUserId = lastMessageUserId;
    }
}
