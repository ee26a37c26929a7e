/*
 * Robolectric tests that click rows of the navigation drawer's RecyclerView and check which
 * fragment MainActivity shows afterwards. The first test clicks rows inside MainActivity itself.
 * The second clicks a row in BlockedListActivity, takes the Intent that activity started, and
 * hands it to the already running MainActivity through its controller. Each test first creates a
 * user through ApiStandIn, signs in and launches the app. The helpers find rows by their title and
 * idle the main looper after each click, so that work posted by the click runs before the
 * assertion.
 */
package com.fenvitix.messenger.modules.base.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvitix.messenger.AppLauncher;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.models.NavigationMenuItem;
import com.fenvitix.messenger.modules.chat.fragments.ChatsListFragment;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.modules.people.fragments.PeopleFragment;
import com.fenvitix.messenger.modules.settings.activities.BlockedListActivity;
import com.fenvitix.messenger.modules.settings.fragments.SettingsFragment;
import com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragment;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.fenvitix.messenger.testsupport.XmppStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the navigation drawer opens the own profile, people, chats and settings, also from other activities */
@RunWith(RobolectricTestRunner.class)
public class BaseNavDrawerActivityTest {

    /**
     * Runs once before any test in the class. The tests call ApiStandIn.start() again only to get
     * the object on which they create users.
     */
    @BeforeClass
    public static void startServers() {
        ApiStandIn.start();
        XmppStandIn.start();
    }

    @Test
    public void drawerItemsChangeTheScreenOfMainActivity() {
        // The user is created before signing in so that TestSession.signIn can log in with these
        // credentials. The display name given here is what the drawer header must show.
        ApiStandIn.start().createUser("drawer@example.com", "secret1", "Drawer Owner", 1, 30, 1);
        TestSession.signIn("drawer@example.com", "secret1");
        MainActivity main = (MainActivity) AppLauncher.launch();

        RecyclerView drawer = drawerOf(main);
        // Adapter position 0 is the header row. Clicking it opens the user's own profile.
        assertEquals("Drawer Owner", textOf(drawer, 0, R.id.drawer_header_name));

        click(drawer, 0);
        assertTrue(main.getCurrentFragment() instanceof UserProfileFragment);

        // Rows are found by their resolved string resource rather than by fixed positions, so
        // reordering the menu does not break the test.
        click(drawer, itemTitled(drawer, main.getString(R.string.chats)));
        assertTrue(main.getCurrentFragment() instanceof ChatsListFragment);

        click(drawer, itemTitled(drawer, main.getString(R.string.settings)));
        assertTrue(main.getCurrentFragment() instanceof SettingsFragment);

        click(drawer, itemTitled(drawer, main.getString(R.string.meet_people)));
        assertTrue(main.getCurrentFragment() instanceof PeopleFragment);
    }

    @Test
    public void drawerItemOutsideMainActivityOpensItInMainActivity() {
        ApiStandIn.start().createUser("drawer2@example.com", "secret1", "Drawer Two", 0, 25, 1);
        TestSession.signIn("drawer2@example.com", "secret1");
        MainActivity main = (MainActivity) AppLauncher.launch();
        // setup() takes the activity through create, start and resume, so its drawer list is laid
        // out and has view holders that can be clicked.
        BlockedListActivity blocked = Robolectric.buildActivity(BlockedListActivity.class).setup().get();

        RecyclerView drawer = drawerOf(blocked);
        click(drawer, itemTitled(drawer, blocked.getString(R.string.chats)));

        // Robolectric records started activities instead of running them. The recorded intent must
        // target MainActivity.
        Intent intent = shadowOf(blocked).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Delivers the captured intent to the running MainActivity as a new intent. The idle then
        // runs the fragment switch it posts before the check.
        AppLauncher.controllerOf(main).newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof ChatsListFragment);
    }

    /** The drawer's list (the drawer's slide-in is DrawerLayout's own animation, which needs drawing frames) */
    private static RecyclerView drawerOf(BaseNavDrawerActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.drawer_list);
    }

    private static String textOf(RecyclerView drawer, int position, int textViewId) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // only works for visible rows; for any other row it throws NullPointerException.
        return ((TextView) drawer.findViewHolderForAdapterPosition(position).itemView.findViewById(textViewId)).getText().toString();
    }

    private static int itemTitled(RecyclerView drawer, String title) {
        for (int position = 0; position < drawer.getAdapter().getItemCount(); position++) {
            // Only rows of TYPE_ITEM are compared, so the header at position 0 is skipped. The
            // adapter's view types must equal that enum's ordinals.
            if (drawer.getAdapter().getItemViewType(position) == NavigationMenuItem.Type.TYPE_ITEM.ordinal()
                    && title.equals(textOf(drawer, position, R.id.drawer_item_title))) {
                return position;
            }
        }
        // Fails with the missing title instead of returning a position that click() could not use.
        throw new AssertionError("no drawer item " + title);
    }

    private static void click(RecyclerView drawer, int position) {
        // performClick runs the row's listener synchronously, and the idle then runs anything it
        // posted, such as a fragment transaction.
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
