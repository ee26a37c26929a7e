/*
 * Signs a new user in, opens MainActivity on its settings screen and drives the settings cells,
 * found by their label text. The tests cover the notifications switch, the password dialog's
 * matching rule, deleting the account and logging out. The switch is saved as JSON in shared
 * preferences and checked through NotificationHelper. The setup empties Robolectric's
 * started-activity queue, and startedAuthActivity drains it again, so each check sees only intents
 * started by the action under test.
 */
package com.fenvitix.messenger.modules.settings.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments;
import com.fenvitix.messenger.modules.common.helpers.NotificationHelper;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;

import fuzd.standin.FuzdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Set up again before each test in openSettings; cells is the settings RecyclerView whose
     * laid-out children cell() searches.
     */
    private FuzdServer server;
    private FuzdServer.User me;
    private MainActivity activity;
    private RecyclerView cells;

    @Before
    public void openSettings() {
        server = ApiStandIn.start();
        me = server.createUser("settings-" + UUID.randomUUID() + "@example.com", "secret1", "Setty", 1, 30, 1);
        TestSession.signIn(me.email, "secret1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.show(NavigationDrawerFragments.SETTINGS, true); // as the drawer's Settings item does
        waitFor(() -> activity.getCurrentFragment() instanceof SettingsFragment);
        cells = (RecyclerView) activity.findViewById(R.id.settings_recycler_view);
        // Cells are looked up among laid-out children, so the test waits until at least one
        // exists.
        waitFor(() -> cells.getChildCount() > 0);
        // Without this drain, an AuthActivity intent left from setup could make
        // startedAuthActivity pass before logout or delete did anything.
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
            // forget the screens that signing in started
        }
    }

    @Test
    public void notificationsSwitchIsSavedAndHonoured() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        cell(R.string.notifications).performClick();
        // A plain substring check on the stored JSON, so it relies on the serialized form having
        // no space after the colon.
        assertTrue(prefs().contains("\"notificationsEnabled\":false"));
        NotificationHelper.showNotification(activity, "t", "off", new Intent(), 5, 0);
        // No notification was posted while the switch was off, so showNotification reads the saved
        // flag.
        assertEquals(0, shadowOf(nm).size());

        cell(R.string.notifications).performClick();
        assertTrue(prefs().contains("\"notificationsEnabled\":true"));
        NotificationHelper.showNotification(activity, "t", "on", new Intent(), 5, 0);
        // The count is cumulative; 1 means only the notification sent after re-enabling was
        // posted.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void changePasswordNeedsMatchingFieldsThenChangesIt() {
        cell(R.string.change_password).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("newpass1");
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText("newpass2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.passwords_dont_matchtry_again), ShadowToast.getTextOfLatestToast());
        // After a mismatch the positive button shows a toast and leaves the dialog open instead of
        // dismissing it.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.confirm_password)).setText("newpass1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        // The new password must reach both the server and the password stored with the device
        // account.
        assertEquals("newpass1", server.findUser(me.id).password);
        Account account = FuzdAccount.getInstance(activity);
        assertEquals("newpass1", AccountManager.get(activity).getPassword(account));
    }

    @Test
    public void deleteAccountRemovesTheUserAndLogsOut() {
        cell(R.string.delete_account).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> FuzdAccount.getInstance(activity) == null);
        assertTrue(startedAuthActivity());
        // Deleting removes the user on the server; logout below leaves it there.
        assertEquals(null, server.findUser(me.id));
    }

    @Test
    public void logoutReturnsToAuthActivity() {
        cell(R.string.logout).performClick();
        waitFor(() -> FuzdAccount.getInstance(activity) == null);
        assertTrue(startedAuthActivity());
        assertFalse(server.findUser(me.id) == null);
    }

    /**
     * Returns the laid-out cell whose common_li_label text equals the string. A cell that is not
     * currently laid out is not found, and the test ends with an AssertionError. contentEquals
     * compares characters, so a styled label still matches.
     */
    private View cell(int labelRes) {
        String label = activity.getString(labelRes);
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView text = (TextView) cells.getChildAt(i).findViewById(R.id.common_li_label);
            if (text != null && label.contentEquals(text.getText())) {
                return cells.getChildAt(i);
            }
        }
        throw new AssertionError("no settings cell " + label);
    }

    private String prefs() {
        // Reads the raw JSON the app keeps under settings_holder, or an empty string when nothing
        // has been saved, which makes the contains checks fail.
        return activity.getSharedPreferences("global_application_preferences", Context.MODE_PRIVATE)
                .getString("settings_holder", "");
    }

    /**
     * Pops intents from the application's started-activity queue until one targets AuthActivity,
     * skipping intents without a component. Each call consumes what it reads.
     */
    private static boolean startedAuthActivity() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(AuthActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

}
