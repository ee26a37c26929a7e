package com.fenvitix.messenger.modules.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenvitix.messenger.AppLauncher;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.services.FuzdAuthenticatorService;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.fenvitix.messenger.testsupport.XmppStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the Android account of the app (authenticator service, account changes) */
@RunWith(RobolectricTestRunner.class)
public class FuzdAuthenticatorTest {

    @BeforeClass
    public static void startServers() {
        ApiStandIn.start();
        XmppStandIn.start();
    }

    @Test
    public void addingAnAccountInTheSystemOpensTheSignInScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(FuzdAuthenticatorService.class).create().get()
                        .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        Bundle[] result = new Bundle[1];

        authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { result[0] = value; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int errorCode, String errorMessage) { throw new AssertionError(errorMessage); }
        }, FuzdAccount.TYPE, FuzdAccount.TYPE, null, new Bundle());

        Intent intent = result[0].getParcelable(AccountManager.KEY_INTENT);
        Activity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        assertTrue(AppLauncher.describe(activity), ((AuthActivity) activity).getCurrentFragment() != null);
    }

    @Test
    public void removingTheAccountInTheSystemLogsOut() {
        ApiStandIn.start().createUser("account@example.com", "secret1", "Account", 1, 30, 1);
        TestSession.signIn("account@example.com", "secret1");
        MainActivity main = (MainActivity) AppLauncher.launch();
        ActivityController<MainActivity> controller = AppLauncher.controllerOf(main);
        controller.pause(); // the user goes to the system settings

        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        for (Account account : accountManager.getAccountsByType(FuzdAccount.TYPE)) {
            accountManager.removeAccountExplicitly(account);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        long end = System.currentTimeMillis() + 2000;
        while (FuzdAccount.isLogged(main, true) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        controller.resume(); // and comes back
        Activity activity = AppLauncher.follow(main, 3000);

        assertTrue(AppLauncher.describe(activity), activity instanceof AuthActivity);
        assertTrue(activity.getIntent().getBooleanExtra("key start application", false));
        assertEquals(0, accountManager.getAccountsByType(FuzdAccount.TYPE).length);
    }
}
