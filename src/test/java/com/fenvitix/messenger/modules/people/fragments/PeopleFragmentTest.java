/*
 * Drives the people search screen of MainActivity under Robolectric against the API server. It
 * creates 95 tagged users plus two more, signs in, and checks the first page, the keyword search
 * with paging, the filter dialogs and the tap that opens a profile. The list's adapter holds a
 * header and a footer around the rows, so result n sits at adapter position n and item counts are
 * rows plus two. The helpers find popup lists among the window views, wait for dialog fragments by
 * tag and read a row's name from its view holder.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.modules.userprofile.activities.UserProfileActivity;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import fuzd.standin.FuzdServer;

import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentTest {

    /** People search: the server's users page by page, a keyword search, a filter, a tap opening the profile. */
    @Test
    public void searchesPagesFiltersAndOpensProfiles() {
        FuzdServer server = ApiStandIn.start();
        String tag = "pp" + Long.toString(System.nanoTime(), 36);
        Set<String> expected = new HashSet<>();
        // Gender alternates by parity, ages cycle 20 to 39 and every third user goes online;
        // expected collects those a men, 25 to 30, online filter must return. For example i = 9 is
        // male, age 29 and 9 % 3 = 0, so it is expected; i = 6 is female and is not.
        for (int i = 0; i < 95; i++) {
            int isMale = i % 2;
            int age = 20 + i % 20;
            FuzdServer.User u = server.createUser(tag + i + "@example.com", "pw", tag + " " + i, isMale, age, 1);
            if (i % 3 == 0) server.editUser(u.id, Collections.singletonMap("online", "1"));
            if (isMale == 1 && age >= 25 && age <= 30 && i % 3 == 0) expected.add(u.username);
        }
        // Newest is created after the 95, so it heads a list sorted newest first; Searcher is the
        // signed-in user.
        server.createUser(tag + "x@example.com", "pw", "Newest", 1, 30, 1);
        server.createUser(tag + "me@example.com", "secret", "Searcher", 1, 30, 1);
        TestSession.signIn(tag + "me@example.com", "secret");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PeopleFragment fragment = (PeopleFragment) activity.getCurrentFragment();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        // first page: the newest users first, 90 rows between header and footer
        waitFor(() -> list.getAdapter().getItemCount() == 92);
        // Position 1 is the first row after the header.
        assertEquals("Newest", nameAt(list, 1));

        // the keyword search: all 95 users of this test, the second page loads when the list reaches its end
        fragment.getView().findViewById(R.id.search_button).performClick();
        ((TextView) fragment.getView().findViewById(R.id.search_edit_text)).setText(tag);
        // The search shows 90 rows again, now led by user 94, the newest tagged one.
        waitFor(() -> list.getAdapter().getItemCount() == 92 && nameAt(list, 1).equals(tag + " 94"));
        // Scrolling to the footer at 91 makes the list load the next page: the remaining 5 users,
        // giving 95 rows plus two.
        list.scrollToPosition(91);
        waitFor(() -> list.getAdapter().getItemCount() == 97);
        list.scrollToPosition(95);
        // Row 95 is the last result, the oldest tagged user, 0.
        waitFor(() -> (tag + " 0").equals(nameAt(list, 95)));

        // the filter: men, 25 to 30, online only
        fragment.getView().findViewById(R.id.filter_button).performClick();
        // The filter dialog is a child fragment tagged "tag"; the row holding the first
        // textview_label is the one the test treats as gender.
        Dialog dialog = waitForDialog(fragment, "tag").getDialog();
        View genderRow = (View) dialog.findViewById(R.id.textview_label).getParent();
        genderRow.performClick();
        // Item 1 of the popup must be Men, as the next assertion checks.
        choosePopupItem(1);
        assertEquals("Men", ((TextView) genderRow.findViewById(R.id.textview_value)).getText().toString());
        // The age row is picked by position, as the fourth child of the rows' container.
        View ageRow = ((android.view.ViewGroup) genderRow.getParent()).getChildAt(3);
        ageRow.performClick();
        // The age picker is a child fragment, tagged "tag1", of the filter dialog fragment.
        Dialog ageDialog = waitForDialog((android.support.v4.app.Fragment) waitForDialog(fragment, "tag"), "tag1").getDialog();
        ((NumberPicker) ageDialog.findViewById(R.id.age_from)).setValue(25);
        ((NumberPicker) ageDialog.findViewById(R.id.age_to)).setValue(30);
        ((AlertDialog) ageDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's result reach the row before its text is read.
        idle();
        assertEquals("25 — 30", ((TextView) ageRow.findViewById(R.id.textview_value)).getText().toString());
        ((View) dialog.findViewById(R.id.people_online_only).getParent()).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only 5 users meet all three conditions (9, 27, 45, 69 and 87), so the list must show 7
        // items with header and footer.
        waitFor(() -> list.getAdapter().getItemCount() == expected.size() + 2);
        // Compared as sets, so the order of rows doesn't matter.
        Set<String> shown = new HashSet<>();
        for (int i = 1; i <= expected.size(); i++) shown.add(nameAt(list, i));
        assertEquals(expected, shown);

        // a tap opens the user's profile
        String first = nameAt(list, 1);
        // The click must start UserProfileActivity with the tapped row's short profile as JSON
        // under extra_user_profile_short.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, new Gson().fromJson(next.getStringExtra("extra_user_profile_short"),
                UserSearchResponse.UserInfoShort.class).username);
    }

    /** Taps an item of the popup menu on screen. */
    static void choosePopupItem(int position) {
        idle();
        // The popup is taken to be the most recently added window.
        java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView items = findList(windows.get(windows.size() - 1));
        // ListView.performItemClick needs a view argument, so a fresh view for the position is
        // taken from the adapter.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        idle();
    }

    /**
     * Depth-first search returning the first ListView in the view tree, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Waits until the parent's child fragment manager holds a fragment with the tag, then returns
     * it cast to DialogFragment.
     */
    private static DialogFragment waitForDialog(android.support.v4.app.Fragment parent, String tag) {
        waitFor(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns an empty string when the position has no view holder yet, so waitFor conditions keep
     * polling instead of throwing.
     */
    private static String nameAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * Runs all pending tasks on the main looper.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

}
