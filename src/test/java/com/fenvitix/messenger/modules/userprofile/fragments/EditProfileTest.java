/*
 * Drives the profile screen of the signed-in user and its edit screens against the shared test
 * server that ApiStandIn.start() returns, then checks both the server's stored user and what the
 * profile shows afterwards. Robolectric only records the activities that the app starts, so edit()
 * builds each requested edit screen by hand and keeps it in CURRENT. save() then taps save, waits
 * for that screen to finish and hands its result code back to the profile. edit() and save() must
 * therefore run in pairs. The other two tests save from an edit screen that is destroyed at once,
 * or from one that got no profile.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.base.activities.BaseActivity;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.userprofile.activities.EditAboutActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditGeneralInfoActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditInterestsActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditPropertiesActivity;
import com.fenvitix.messenger.modules.userprofile.activities.UserProfileActivity;
import com.fenvitix.messenger.modules.userprofile.requests.EditProfileRequest;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.Consumer;

import fuzd.standin.FuzdServer;

import static com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragmentTest.hasText;
import static com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragmentTest.text;
import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /** One's own profile: general info, about, interests and properties edited, saved on the server and shown back. */
    @Test
    public void editsOwnProfile() {
        FuzdServer server = ApiStandIn.start();
        // The server is shared by every test in the JVM, so a base-36 nanoTime suffix keeps each
        // email and username unique, for example "ep" followed by a few base-36 digits.
        String tag = "ep" + Long.toString(System.nanoTime(), 36);
        FuzdServer.User me = server.createUser(tag + "@example.com", "secret", "Me " + tag, 1, 30, 1);
        TestSession.signIn(me.email, "secret");
        // Only the id is passed in the JSON extra, so the username shown further on must come from
        // the profile that the screen loads itself.
        Intent intent = new Intent().putExtra("extra_user_profile_full", "{\"id\":" + me.id + "}");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        View view = profile.getCurrentFragment().getView();
        // The profile arrives asynchronously, so the test polls the username instead of reading it
        // once.
        waitFor(() -> text(view, R.id.userprofile_username).equals(me.username));
        // one's own profile is recognised: the edit buttons are shown
        assertEquals(View.VISIBLE, view.findViewById(R.id.userprofile_general_info_edit).getVisibility());

        // Returns the root view of the general info edit screen and records that screen in CURRENT
        // for the save() call that follows.
        View edit = edit(profile, view, R.id.userprofile_general_info_edit);
        ((EditText) edit.findViewById(R.id.userprofile_username)).setText("Renamed " + tag);
        ((AppCompatSpinner) edit.findViewById(R.id.userprofile_language)).setSelection(3);
        // Control returns here only after the edit screen is finishing and the profile has
        // received its result, so the server can be read directly.
        save(profile, edit);
        assertEquals("Renamed " + tag, server.findUser(me.id).username);
        // Spinner position 3 is expected to be stored as language_id 4, one more than the
        // position.
        assertEquals(4, server.findUser(me.id).language_id);
        waitFor(() -> text(view, R.id.userprofile_username).equals("Renamed " + tag));
        assertEquals("Spanish", text(view, R.id.userprofile_lang));

        edit = edit(profile, view, R.id.userprofile_add_about);
        ((EditText) edit.findViewById(R.id.userprofile_about)).setText("Hello there");
        save(profile, edit);
        assertEquals("Hello there", server.findUser(me.id).about);
        waitFor(() -> text(view, R.id.userprofile_about).equals("Hello there"));

        edit = edit(profile, view, R.id.userprofile_add_interests);
        ((ViewGroup) edit.findViewById(R.id.interests_container)).getChildAt(0).performClick();
        save(profile, edit);
        assertEquals((Integer) 1, server.findUser(me.id).looking);
        waitFor(() -> ((ViewGroup) view.findViewById(R.id.userprofile_interests_flow_layout)).getChildCount() == 1);
        assertEquals("Chat", ((android.widget.TextView) ((ViewGroup) view.findViewById(
                R.id.userprofile_interests_flow_layout)).getChildAt(0)).getText().toString());

        // properties: the body type row's menu (third row), third value
        edit = edit(profile, view, R.id.userprofile_properties_edit);
        ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.content_ui)).getChildAt(0)).getChildAt(2).performClick();
        // Lets the popup menu, which the click posts to the main looper, be shown before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        // Depth-first search for the first ListView inside the latest popup's content.
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // performItemClick needs a row view, so the adapter builds row 2, and 2 is passed as both
        // position and id. The test expects body_id 3 from this.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        save(profile, edit);
        assertEquals((Integer) 3, server.findUser(me.id).body_id);
        waitFor(() -> hasText(view.findViewById(R.id.userprofile_properties_card_view), "Athletic and toned"));
    }

    /** Leaving an edit screen while its save is still running: the save lands, its answer finds the screen gone. */
    @Test
    public void leavingEditScreensWhileTheirSaveRuns() {
        FuzdServer server = ApiStandIn.start();
        String tag = "el" + Long.toString(System.nanoTime(), 36);
        FuzdServer.User me = server.createUser(tag + "@example.com", "secret", "Me " + tag, 1, 30, 1);
        LoginResponse login = TestSession.signIn(me.email, "secret");
        // Unlike editsOwnProfile, this passes the full user info from the login reply, so the edit
        // screens have a profile to save.
        Intent intent = new Intent().putExtra("extra_user_profile_full", new Gson().toJson(login.getUserInfo()));
        // A one-element array lets the listener lambda count, and each step then waits for its own
        // finished save.
        int[] finished = new int[1];
        // Counts only EditProfileRequest events of type REQUEST_FINISHED on the app's main queue.
        // Other requests made meanwhile leave the count alone.
        Application.getInstance().getMainRequestQueue().addRequestEventListener((request, event) -> {
            if (request instanceof EditProfileRequest && event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished[0]++;
        });

        leaveWhileSaving(EditAboutActivity.class, intent, view ->
                ((EditText) view.findViewById(R.id.userprofile_about)).setText("Left while saving"));
        waitFor(() -> finished[0] == 1);
        // The server holds the change even though its screen was destroyed before the answer came
        // back.
        assertEquals("Left while saving", server.findUser(me.id).about);

        leaveWhileSaving(EditInterestsActivity.class, intent, view ->
                ((ViewGroup) view.findViewById(R.id.interests_container)).getChildAt(0).performClick());
        waitFor(() -> finished[0] == 2);
        assertEquals((Integer) 1, server.findUser(me.id).looking);

        leaveWhileSaving(EditGeneralInfoActivity.class, intent, view ->
                ((EditText) view.findViewById(R.id.userprofile_username)).setText("Left " + tag));
        waitFor(() -> finished[0] == 3);
        assertEquals("Left " + tag, server.findUser(me.id).username);

        leaveWhileSaving(EditPropertiesActivity.class, intent, view -> {
            ((ViewGroup) ((ViewGroup) view.findViewById(R.id.content_ui)).getChildAt(0)).getChildAt(2).performClick();
            ShadowLooper.idleMainLooper();
            ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
            menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        });
        waitFor(() -> finished[0] == 4);
        assertEquals((Integer) 3, server.findUser(me.id).body_id);
    }

    /** Starts an edit screen, changes it, taps save and leaves the screen at once. */
    private static void leaveWhileSaving(Class<? extends BaseActivity> type, Intent intent, Consumer<View> change) {
        // setup() creates, starts and resumes the screen, so its fragment view exists.
        ActivityController<? extends BaseActivity> screen = Robolectric.buildActivity(type, intent).setup();
        View view = screen.get().getCurrentFragment().getView();
        change.accept(view);
        view.findViewById(R.id.userprofile_save_button).performClick();
        // There is no looper idle between the save tap and destroy, so the save's answer can only
        // reach a screen that is already gone.
        screen.pause().stop().destroy();
    }

    /** Edit screens started without a profile: save has nothing to send and goes back. */
    @Test
    public void editScreensWithoutAProfileGoBackOnSave() {
        FuzdServer server = ApiStandIn.start();
        String tag = "en" + Long.toString(System.nanoTime(), 36);
        TestSession.signIn(server.createUser(tag + "@example.com", "secret", "Me " + tag, 1, 30, 1).email, "secret");
        for (Class<? extends BaseActivity> type : Arrays.asList(
                EditGeneralInfoActivity.class, EditInterestsActivity.class, EditPropertiesActivity.class)) {
            // An empty Intent gives the screen no profile. A save tap is expected to finish it
            // without any request.
            BaseActivity screen = Robolectric.buildActivity(type, new Intent()).setup().get();
            screen.getCurrentFragment().getView().findViewById(R.id.userprofile_save_button).performClick();
            assertTrue(type.getSimpleName(), screen.isFinishing());
            ShadowLooper.idleMainLooper(); // ButterKnife takes clicks again
        }
    }

    /**
     * Returns the first ListView found depth-first, or null if there is none. The loop condition
     * also stops at leaf views that are not ViewGroups.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Taps an edit button of the profile and starts the edit screen it asks for; returns its view. */
    private static View edit(UserProfileActivity profile, View view, int buttonId) {
        // Runs pending main-looper work before the tap, as the loop in
        // editScreensWithoutAProfileGoBackOnSave does, so the new click is taken.
        ShadowLooper.idleMainLooper();
        view.findViewById(buttonId).performClick();
        // Robolectric records the Intent that the click started without launching it. An edit
        // button that starts nothing makes this null.
        Intent next = shadowOf(profile).getNextStartedActivity();
        try {
            // Turns the recorded component name back into an Activity class. A missing class is
            // reported as a test failure.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            BaseActivity screen = (BaseActivity) Robolectric.buildActivity(type, next).setup().get();
            // Keeps the screen and its Intent for save(), which needs both to deliver the result
            // the way Android would.
            CURRENT = new Object[] {screen, next};
            return screen.getCurrentFragment().getView();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Holds the screen and its Intent from the last edit() call. Only save() reads it, and it is
     * static, so calls to save() without an edit() first reuse a stale screen.
     */
    private static Object[] CURRENT;

    /** Saves the edit screen and hands its result back to the profile, as Android would. */
    private static void save(UserProfileActivity profile, View edit) {
        BaseActivity screen = (BaseActivity) CURRENT[0];
        edit.findViewById(R.id.userprofile_save_button).performClick();
        // The screen finishes itself after its save, and the test polls until isFinishing() is
        // true.
        waitFor(screen::isFinishing);
        // The result is handed back with the original request Intent and the screen's result code.
        // The data is null, so the profile sees only the code.
        shadowOf(profile).receiveResult((Intent) CURRENT[1], shadowOf(screen).getResultCode(), null);
    }
}
