/*
 * Exercises CustomPushService with pushes the API server records. sendPush acts as the sender's
 * app by calling the server's HTTP endpoints directly and returns the recorded push extras, and
 * deliver starts the service with them the way the push SDK would. Each test signs in a fresh user
 * with a sender named Bee, then checks that the push token is uploaded, that a push becomes a
 * notification opening the chat or goes to an open chat instead, and that a blocked sender's push
 * shows nothing.
 */
package com.fenvitix.messenger.modules.push.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.arellomobile.android.push.PushManager;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.chat.activities.ChatActivity;
import com.fenvitix.messenger.modules.chat.fragments.ChatFragment;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.userprofile.requests.BlockRequest;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fuzd.standin.FuzdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomPushServiceTest {

    private FuzdServer server;
    private FuzdServer.User me;
    private FuzdServer.User sender;

    @Before
    public void signIn() {
        server = ApiStandIn.start();
        // A random UUID keeps both e-mail addresses unique per test.
        String tag = UUID.randomUUID().toString();
        me = server.createUser("me-" + tag + "@example.com", "secret1", "Pushy", 1, 30, 1);
        sender = server.createUser("bee-" + tag + "@example.com", "secret1", "Bee", 0, 28, 1);
        TestSession.signIn(me.email, "secret1");
    }

    @Test
    public void pushTokenReachesServerAfterLogin() {
        String token = PushManager.getPushToken(Application.getInstance());
        assertNotNull(token);
        // Waits until the server's record of this user holds the same token the push SDK reports.
        waitFor(() -> token.equals(server.findUser(me.id).push_token));
    }

    @Test
    public void pushShowsNotificationOpeningTheChatOrReachesTheOpenChat() throws Exception {
        NotificationManager nm = (NotificationManager) Application.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A localized push: loc-key picks the string and loc-args supplies the sender's name.
        deliver(sendPush("loc-string=1&loc-key=sent_photo_to_you&loc-args[]=Bee"));
        // The notification is expected under id 1.
        waitFor(() -> shadowOf(nm).getNotification(1) != null);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Bee sent a photo to you", shadowOf(n).getContentText().toString());

        // The saved intent of the content PendingIntent is what a tap would start; building
        // ChatActivity from it must open the chat with the sender.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tap).setup().get();
        assertEquals((Integer) sender.id, ((ChatFragment) chat.getCurrentFragment()).getOpponentId());
        waitFor(() -> shadowOf(nm).getNotification(1) == null); // the open chat clears its notification

        // This push carries its alert and sound as URL-encoded JSON in the content parameter.
        ServiceController<CustomPushService> second = deliver(sendPush("content="
                + URLEncoder.encode("{\"alert\":\"Bee: hi\",\"sound\":\"default\"}", "UTF-8")));
        // isStoppedBySelf shows the service finished handling the push.
        waitFor(() -> shadowOf(second.get()).isStoppedBySelf());
        assertEquals(0, shadowOf(nm).size()); // taken by the chat's local broadcast receiver
    }

    @Test
    public void pushFromBlockedSenderIsDropped() throws Exception {
        RequestQueue queue = Application.getInstance().getMainRequestQueue();
        // Blocks the sender; the wait ends once the local profile's blocked list is non-empty, so
        // the push below sees the block.
        queue.add(new BlockRequest(sender.id, r -> { }, e -> { }, queue, null));
        waitFor(() -> !FuzdAccount.getLoginResponse().getUserInfo().blockedListIsEmpty());

        // A push from the blocked sender must end the service without posting any notification.
        ServiceController<CustomPushService> push = deliver(sendPush("loc-string=1&loc-key=added_you_as_a_friend&loc-args[]=Bee"));
        waitFor(() -> shadowOf(push.get()).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) Application.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    /** The sender's app asks the server for a push to me (as FuzdAddMessagePushRequest does); returns its extras. */
    private Map<String, String> sendPush(String params) throws Exception {
        // Logs in as the sender over HTTP to get the access token for the push call.
        String login = get("user/login?username=" + URLEncoder.encode(sender.email, "UTF-8") + "&password=secret1");
        String token = new JsonParser().parse(login).getAsJsonObject().get("access_token").getAsString();
        // The count before the call is the index of the new push, so pushes left by earlier tests
        // don't matter.
        int before = server.pushes().size();
        JsonObject reply = new JsonParser().parse(get("user/add/push?access_token=" + token
                + "&user_id=" + me.id + "&from_id=" + sender.id + "&" + params)).getAsJsonObject();
        // Code 0 means success, the same code FuzdBaseError.create turns into no error.
        assertEquals(0, reply.get("code").getAsInt());
        List<FuzdServer.Push> pushes = server.pushes();
        assertEquals(before + 1, pushes.size());
        return pushes.get(before).extras;
    }

    /** The push SDK starts the app's push service with the push data as extras. */
    private static ServiceController<CustomPushService> deliver(Map<String, String> extras) {
        Intent intent = new Intent(Application.getInstance(), CustomPushService.class);
        // Each entry becomes a String extra of the intent.
        extras.forEach(intent::putExtra);
        // Creates the service and calls onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(CustomPushService.class, intent).create().startCommand(0, 1);
    }

    private static String get(String path) throws Exception {
        // Paths are relative to the fuzd.base_url system property; the \A delimiter makes Scanner
        // return the whole body as one token, and an empty body makes next throw.
        try (InputStream in = new URL(System.getProperty("fuzd.base_url") + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

}
