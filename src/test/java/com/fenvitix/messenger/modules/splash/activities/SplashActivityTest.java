/*
 * Starts the app through AppLauncher and checks where it lands. Signed out, it lands on
 * AuthActivity showing AuthChooseFragment; signed in, on MainActivity showing PeopleFragment. Both
 * servers are started once for the class in startServers.
 */
package com.fenvitix.messenger.modules.splash.activities;

import android.app.Activity;

import com.fenvitix.messenger.AppLauncher;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.fragments.AuthChooseFragment;
import com.fenvitix.messenger.modules.base.activities.BaseActivity;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.modules.people.fragments.PeopleFragment;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.fenvitix.messenger.testsupport.XmppStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 1: the launcher activity opens the choose screen when signed out and the people search when signed in */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServers() {
        // Started before any test runs, so the launched app can reach both servers.
        ApiStandIn.start();
        XmppStandIn.start();
    }

    @Test
    public void signedOutStartShowsTheChooseScreen() {
        TestSession.signOut(); // no session left by earlier tests

        Activity activity = AppLauncher.launch();

        // describe(activity) is the failure message, so a wrong landing names what opened instead.
        assertTrue(AppLauncher.describe(activity), activity instanceof AuthActivity);
        assertTrue(AppLauncher.describe(activity), ((BaseActivity) activity).getCurrentFragment() instanceof AuthChooseFragment);
    }

    @Test
    public void signedInStartShowsThePeopleSearch() {
        // start() is called again to get a server handle on which to create the user before
        // signing in.
        ApiStandIn.start().createUser("splash@example.com", "secret1", "Splash", 1, 30, 1);
        TestSession.signIn("splash@example.com", "secret1");

        Activity activity = AppLauncher.launch();

        assertTrue(AppLauncher.describe(activity), activity instanceof MainActivity);
        assertTrue(AppLauncher.describe(activity), ((BaseActivity) activity).getCurrentFragment() instanceof PeopleFragment);
    }
}
