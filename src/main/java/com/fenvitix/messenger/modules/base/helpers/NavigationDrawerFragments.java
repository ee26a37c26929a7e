/*
 * Pairs each drawer destination with a factory that builds a new fragment on demand, and gives
 * each destination an int code so it can be stored as a plain number and resolved back with
 * getByCode. Codes come from a shared counter that the constructor bumps once per constant.
 */
package com.fenvitix.messenger.modules.base.helpers;

import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.debuginfo.fragments.DebugInfoFragment;
import com.fenvitix.messenger.modules.debuginfo.fragments.DebugLogCatFragment;
import com.fenvitix.messenger.modules.blog.fragments.BlogFragment;
import com.fenvitix.messenger.modules.chat.fragments.ChatsListFragment;
import com.fenvitix.messenger.modules.notifications.fragments.NotificationsFragment;
import com.fenvitix.messenger.modules.people.fragments.PeopleFragment;
import com.fenvitix.messenger.modules.settings.fragments.SettingsFragment;
import com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragment;

import rx.Observable;
import rx.functions.Func0;

public enum NavigationDrawerFragments {
	/**
	 * The lambda reads the login response only when getFragment runs, so building this fragment
	 * requires a logged-in account at that moment.
	 */
	CURRENT_USER(() -> UserProfileFragment.newInstance(FuzdAccount.getLoginResponse().getUserInfo())),
	PEOPLE(PeopleFragment::newInstance),
	NOTIFICATIONS(NotificationsFragment::newInstance),
	CHATS(ChatsListFragment::newInstance),
	SETTINGS(SettingsFragment::newInstance),
	BLOG(BlogFragment::newInstance),
	DEBUG_INFO(DebugInfoFragment::newInstance),
	DEBUG_LOG_CAT(DebugLogCatFragment::newInstance);

	public int code;
	private final Func0<BaseFragment> createFragmentFunction;

	NavigationDrawerFragments(Func0<BaseFragment> createFragmentFunction) {
		this.createFragmentFunction = createFragmentFunction;
		// Constants are constructed in declaration order, so CURRENT_USER gets 10, PEOPLE 11 and
		// so on up to DEBUG_LOG_CAT at 17; reordering or inserting constants shifts every later
		// code.
		this.code = LittleHackyHelper.id++;
	}

	public BaseFragment getFragment() {
		// Each call invokes the factory again, so callers get a new fragment instance every time.
		return createFragmentFunction.call();
	}

	public static NavigationDrawerFragments getByCode(int code) {
		// Scans all constants in order and returns null when no code matches.
		return Observable.from(NavigationDrawerFragments.values()).toBlocking().firstOrDefault(null, e -> e.code == code);
	}

	// Enum constructors cannot touch the enum's own static fields, so the counter lives here
	private static class LittleHackyHelper {
		public static int id = 10;
	}
}
