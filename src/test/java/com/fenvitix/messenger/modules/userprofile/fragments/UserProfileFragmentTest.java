/*
 * Checks how the profile screen shows another user: the test seeds that user on the shared test
 * server through raw HTTP calls made as that user, then signs in as a third user and opens the
 * profile. The favourite, chat, report and block actions are checked against the server's stored
 * lists, the started Intent, the log and toasts. A second test stops the app's main request queue
 * so that a configuration change happens before the profile has loaded, then restarts the queue
 * and waits for the username. call(), text() and hasText() are package-visible helpers that
 * EditProfileTest also imports.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.chat.activities.ChatActivity;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.userprofile.activities.UserProfileActivity;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import fuzd.standin.FuzdServer;

import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    /** Another user's profile: photos, info, interests, properties, favourites; favourite, chat, report, block. */
    @Test
    public void showsAnotherUsersProfileAndItsActions() throws Exception {
        FuzdServer server = ApiStandIn.start();
        String tag = "up" + Long.toString(System.nanoTime(), 36);
        FuzdServer.User friend = server.createUser(tag + "f@example.com", "pw", "Friend " + tag, 0, 28, 1);
        FuzdServer.User other = server.createUser(tag + "o@example.com", "pw", "Other " + tag, 0, 27, 2);
        // Profile fields written straight into the server's record of the other user, as strings.
        Map<String, String> info = new HashMap<>();
        info.put("about", "I like hiking");
        info.put("looking", "3");
        info.put("body_id", "1");
        info.put("location_city", "Berlin");
        info.put("location_country", "Germany");
        info.put("online", "1");
        server.editUser(other.id, info);
        // Logging in through the API returns the other user's access token, which the next three
        // calls use.
        String token = call(server, "user/login", null, "username=" + other.email + "&password=pw");
        call(server, "user/add/friend/" + friend.id, token, "");
        // A null form makes call() send a multipart photo upload. The test uploads twice.
        call(server, "user/add/photo", token, null);
        call(server, "user/add/photo", token, null);
        FuzdServer.User me = server.createUser(tag + "me@example.com", "secret", "Me " + tag, 1, 30, 1);
        // Signing in last makes this user the viewer, so the profile opened below belongs to
        // someone else.
        TestSession.signIn(me.email, "secret");

        Intent intent = new Intent().putExtra("extra_user_profile_short",
                "{\"id\":" + other.id + ",\"username\":\"" + other.username + "\"}");
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        View view = activity.getCurrentFragment().getView();
        // Only the id and username come in the extra. The waited-for username and the fields
        // checked afterwards come from the profile the screen loads.
        waitFor(() -> text(view, R.id.userprofile_username).equals(other.username));
        assertEquals("27", text(view, R.id.userprofile_age));
        assertEquals("Berlin, Germany", text(view, R.id.userprofile_location));
        assertEquals("German", text(view, R.id.userprofile_lang));
        assertEquals("Online", text(view, R.id.userprofile_online));
        assertEquals("1 of 3", text(view, R.id.userprofile_photo_counter));
        assertEquals("I like hiking", text(view, R.id.userprofile_about));
        assertEquals(2, ((ViewGroup) view.findViewById(R.id.userprofile_interests_flow_layout)).getChildCount());
        // The properties card is checked only after the extended profile control is clicked.
        view.findViewById(R.id.userprofile_extended_profile).performClick();
        assertTrue(hasText(view.findViewById(R.id.userprofile_properties_card_view), "Slender"));
        // Advances the main looper 500 ms and runs tasks that are due by then, before the
        // favourites card is checked.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(hasText(view.findViewById(R.id.userprofile_favorites_card), friend.username));
        // The edit buttons stay hidden on someone else's profile.
        assertEquals(View.GONE, view.findViewById(R.id.userprofile_general_info_edit).getVisibility());

        // adding and removing a favourite
        view.findViewById(R.id.btn_favorite).performClick();
        // The label flips only after the server has answered, so the test polls before checking
        // the server's friend list.
        waitFor(() -> text(view, R.id.btn_favorite).equals("Remove from favorites"));
        assertTrue(server.findUser(me.id).friends.contains(other.id));
        assertEquals(other.username + " has been added to favorites", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> text(view, R.id.btn_favorite).equals("Add to favorites"));
        assertFalse(server.findUser(me.id).friends.contains(other.id));

        // starting a chat
        view.findViewById(R.id.btn_start_chat).performClick();
        // Robolectric records the chat Intent without starting ChatActivity, so the test inspects
        // the Intent directly.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The short-profile extra is parsed as UserInfoFull, and only its id is compared.
        assertEquals((Integer) other.id, new Gson().fromJson(chat.getStringExtra("extra_user_profile_short"),
                UserInfoResponse.UserInfoFull.class).id);

        // reporting opens the feedback form about this user
        chooseReportMenuItem(view, 1);
        assertTrue(ShadowLog.getLogsForTag("UserVoice").get(0).msg.contains(other.email));

        // blocking
        chooseReportMenuItem(view, 0);
        waitFor(activity::isFinishing);
        assertTrue(server.findUser(me.id).blocked.contains(other.id));
        assertEquals("Blocked", ShadowToast.getTextOfLatestToast());
    }

    /** A configuration change that the screen takes itself, before the profile has arrived, leaves it working. */
    @Test(timeout = 60000)
    public void configurationChangeBeforeTheProfileArrives() {
        FuzdServer server = ApiStandIn.start();
        String tag = "uc" + Long.toString(System.nanoTime(), 36);
        FuzdServer.User other = server.createUser(tag + "o@example.com", "pw", "Other " + tag, 0, 27, 2);
        FuzdServer.User me = server.createUser(tag + "me@example.com", "secret", "Me " + tag, 1, 30, 1);
        TestSession.signIn(me.email, "secret");
        Intent intent = new Intent().putExtra("extra_user_profile_short",
                "{\"id\":" + other.id + ",\"username\":\"" + other.username + "\"}");
        RequestQueue network = Application.getInstance().getMainRequestQueue();
        network.stop(); // a slow network: the profile is still on its way
        ActivityController<UserProfileActivity> controller =
                Robolectric.buildActivity(UserProfileActivity.class, intent).setup();
        View view = controller.get().getCurrentFragment().getView();
        // a window resize within its size bucket: Android hands it to the activity without restarting it
        Configuration resized = new Configuration(controller.get().getResources().getConfiguration());
        // Narrows the width by 10 dp from a copy of the current configuration, so only the width
        // differs.
        resized.screenWidthDp -= 10;
        controller.configurationChange(resized, controller.get().getResources().getDisplayMetrics(), 0);
        // Layout listeners do not run by themselves here, so the test fires them on the resized
        // view tree.
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        // Only once the queue runs again can the profile request go out and fill the
        // already-resized view.
        network.start();
        waitFor(() -> text(view, R.id.userprofile_username).equals(other.username));
    }

    /**
     * Taps report, then picks a row of the dialog that opens. The looper is idled before the tap,
     * after it so the dialog shows, and after the pick so its effects run.
     */
    private static void chooseReportMenuItem(View view, int position) {
        ShadowLooper.idleMainLooper();
        view.findViewById(R.id.btn_report).performClick();
        ShadowLooper.idleMainLooper();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the row view the click needs, and passes the position as both position and id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** A request as another user makes it (token null: none); body null: a photo upload. */
    static String call(FuzdServer server, String path, String token, String form) throws Exception {
        // A token is sent as the access_token query parameter. A null token adds nothing to the
        // URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path
                + (token == null ? "" : "?access_token=" + token)).openConnection();
        // Enabling output makes HttpURLConnection send a POST, so every call here posts.
        c.setDoOutput(true);
        byte[] body;
        if (form != null) {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            body = form.getBytes(StandardCharsets.UTF_8);
        } else {
            // The multipart body holds one part named photo, with a few bytes labelled as
            // image/jpeg, between "xyz" boundaries.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xyz");
            body = ("--xyz\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"p.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\njpeg\r\n--xyz--\r\n").getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads the whole reply byte by byte. An error status makes getInputStream throw, which
        // fails the calling test.
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) bytes.write(b);
        }
        Map<?, ?> reply = new Gson().fromJson(bytes.toString("UTF-8"), Map.class);
        // Only the login reply is used here. For replies with no access_token the key is missing
        // and null is returned.
        return (String) reply.get("access_token");
    }

    /**
     * Fails with a ClassCastException or NullPointerException if the id is not a TextView in that
     * tree.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string exactly. A
     * partial match does not count.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

}
