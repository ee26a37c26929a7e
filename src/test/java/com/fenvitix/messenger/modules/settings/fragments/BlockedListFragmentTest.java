/*
 * Blocks one newly created user through the app's request queue and waits until the server records
 * it. It then opens BlockedListActivity and checks the blocked user's row. A long press on that
 * row opens a menu whose first item unblocks; the test taps it and waits for the server's blocked
 * set to empty and the empty view to appear. The request callbacks are left empty, so the test
 * waits on server state each time.
 */
package com.fenvitix.messenger.modules.settings.fragments;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.settings.activities.BlockedListActivity;
import com.fenvitix.messenger.modules.userprofile.requests.BlockRequest;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;

import fuzd.standin.FuzdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlockedListFragmentTest {

    @Test
    public void showsBlockedUsersAndLongPressUnblocks() {
        FuzdServer server = ApiStandIn.start();
        // A random tag makes both e-mails unique to this run, so createUser never meets an address
        // it already holds.
        String tag = UUID.randomUUID().toString();
        FuzdServer.User me = server.createUser("me-" + tag + "@example.com", "secret1", "Blocker", 1, 30, 1);
        FuzdServer.User pest = server.createUser("pest-" + tag + "@example.com", "secret1", "Pesky", 0, 25, 1);
        TestSession.signIn(me.email, "secret1");
        // Nothing waits on these no-op callbacks; the next line polls the server instead.
        Application.getInstance().getMainRequestQueue().add(new BlockRequest(pest.id, r -> { }, e -> { },
                Application.getInstance().getMainRequestQueue(), null));
        // The activity is built only after this, so its first load from the server already
        // contains the block.
        waitFor(() -> server.findUser(me.id).blocked.contains(pest.id));

        BlockedListActivity activity = Robolectric.buildActivity(BlockedListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.blockedlist_recycler_view);
        // With one blocked user the list settles at two child views; row 0 is the one checked
        // below.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Pesky", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        row.findViewById(R.id.people_li_card_view).performLongClick();
        // The long-press menu is the most recent dialog shown, so getLatestDialog returns it.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) menu).getListView();
        assertEquals(activity.getString(R.string.fz_unblock), items.getAdapter().getItem(0));
        // Tapping the view the adapter builds for position 0 acts as tapping the unblock item
        // asserted above.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);

        waitFor(() -> server.findUser(me.id).blocked.isEmpty());
        waitFor(() -> activity.findViewById(R.id.empty_ui).getVisibility() == View.VISIBLE);
        assertTrue(list.getAdapter().getItemCount() == 1);
    }
}
