/*
 * Builds the ordered drawer menu: a header, people, chats, a separator and settings, plus two
 * debug entries when the build flag is on. Each entry's click action calls the supplied
 * NavigationItemsCallback with a NavigationDrawerFragments constant, leaving the host to decide
 * how to display it. The chats unread count is read from the database while the list is built, so
 * it is a snapshot and the list must be rebuilt to refresh it.
 */
package com.fenvitix.messenger.modules.base.helpers;

import android.content.Context;

import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.models.NavigationMenuItem;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;

import java.util.ArrayList;
import java.util.List;

import static com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments.CHATS;
import static com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments.CURRENT_USER;
import static com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments.DEBUG_INFO;
import static com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments.DEBUG_LOG_CAT;
import static com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments.PEOPLE;
import static com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments.SETTINGS;
import static com.fenvitix.messenger.modules.base.models.NavigationMenuItem.Type.TYPE_HEADER;
import static com.fenvitix.messenger.modules.base.models.NavigationMenuItem.Type.TYPE_ITEM;
import static com.fenvitix.messenger.modules.base.models.NavigationMenuItem.Type.TYPE_SEPARATOR;

public class NavigationItemsHelper {

	public static List<NavigationMenuItem> createItems(NavigationItemsCallback callback, Context context) {
		ArrayList<NavigationMenuItem> navigationMenuItems = new ArrayList<>();

		// The header has no title and icon 0, and opens the current user's profile.
		navigationMenuItems.add(new NavigationMenuItem(TYPE_HEADER, null, 0, () -> {
			callback.show(CURRENT_USER, true);
		}));
		navigationMenuItems.add(new NavigationMenuItem(TYPE_ITEM, context.getString(R.string.meet_people), R.drawable.menu_people, () -> {
			callback.show(PEOPLE, true);
		}));
		navigationMenuItems.add(new NavigationMenuItem(TYPE_ITEM, context.getString(R.string.chats), R.drawable.menu_chats, () -> {
			// The unread count is queried once, synchronously, on the calling thread.
			callback.show(CHATS, true);
		}, DBHelper.getInstance().getUnreadMessagesCount()));
		// The separator carries no label, icon or action.
		navigationMenuItems.add(new NavigationMenuItem(TYPE_SEPARATOR));
		navigationMenuItems.add(new NavigationMenuItem(TYPE_ITEM, context.getString(R.string.settings), R.drawable.menu_settings, () -> {
			callback.show(SETTINGS, true);
		}));

		// Debug entries go through showDialog rather than show, so no back-stack flag is passed
		// for them.
		if (BuildConfig.DEBUG_LOG_ENABLED) {
			navigationMenuItems.add(new NavigationMenuItem(TYPE_ITEM, context.getString(R.string.fz_debug_info), R.drawable.ic_android, () -> {
				callback.showDialog(DEBUG_INFO);
			}));
			navigationMenuItems.add(new NavigationMenuItem(TYPE_ITEM, context.getString(R.string.fz_log_cat), R.drawable.ic_android, () -> {
				callback.showDialog(DEBUG_LOG_CAT);
			}));
		}
		// Each call returns a new list, with the header always at index 0.
		return navigationMenuItems;
	}

	public interface NavigationItemsCallback {
		/**
		 * Every non-debug item built by createItems passes true here.
		 */
		void show(NavigationDrawerFragments fragment, boolean addToBackState);
		void showDialog(NavigationDrawerFragments fragment);
	}
}
