package com.fenvitix.messenger.modules.auth.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.fragments.AuthChooseFragment;
import com.fenvitix.messenger.modules.auth.fragments.PasswordRecoveryFragment;
import com.fenvitix.messenger.modules.auth.fragments.SignInFragment;
import com.fenvitix.messenger.modules.auth.fragments.TermsAndConditionsFragment;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.modules.signup.fragments.SignUpBaseFragment;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import fuzd.standin.FuzdServer;

import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-6: the choose screen, sign in, password recovery, terms and Facebook login, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private FuzdServer server;
    private AuthActivity activity;

    @Before
    public void setUp() {
        server = ApiStandIn.start();
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        idle();
    }

    private static String newEmail(String what) {
        return "auth-" + what + "-" + System.nanoTime() + "@example.com";
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }


    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void closeDialog(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Dialog waitForDialog(Dialog previous) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chooseScreenShowsIntroPagesAndLeadsToSignInAndSignUp() {
        start(new Intent().putExtra("key start application", true));
        assertTrue(activity.getCurrentFragment() instanceof AuthChooseFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.splash_f_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.page_control).getMeasuredHeight() > 0);

        click(R.id.splash_f_login);
        assertTrue(activity.getCurrentFragment() instanceof SignInFragment);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof AuthChooseFragment);

        click(R.id.splash_f_signup);
        assertTrue(activity.getCurrentFragment() instanceof SignUpBaseFragment);
    }

    @Test
    public void logoutErrorPassedByFuzdAccountIsShown() {
        start(new Intent().putExtra("key start application", true)
                .putExtra("error_class_simple_name", "FuzdUserSignedFromAnotherDeviceError")
                .putExtra("error_code", 41)
                .putExtra("error_text", "You signed in on another device"));
        assertEquals("You signed in on another device", dialogMessage(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void signInChecksFieldsShowsServerErrorAndOpensMainWithAccount() throws Exception {
        String email = newEmail("signin");
        server.createUser(email, "secret1", "Signin User", 1, 30, 1);
        start(new Intent().putExtra("key start application", true));
        click(R.id.splash_f_login);
        EditText login = (EditText) activity.findViewById(R.id.auth_edit_login);
        EditText password = (EditText) activity.findViewById(R.id.auth_edit_password);

        type(R.id.auth_edit_login, "");
        click(R.id.auth_btn_signin);
        assertEquals(activity.getString(R.string.missing_email), String.valueOf(login.getError()));

        type(R.id.auth_edit_login, email);
        click(R.id.auth_btn_signin);
        assertEquals(activity.getString(R.string.missing_password), String.valueOf(password.getError()));

        type(R.id.auth_edit_password, "wrong");
        click(R.id.auth_btn_signin);
        Dialog dialog = waitForDialog(null);
        assertEquals("Incorrect e-mail or password", dialogMessage(dialog));
        closeDialog(dialog);
        waitFor(() -> activity.findViewById(R.id.auth_btn_signin).isEnabled());
        assertEquals(0, AccountManager.get(activity).getAccountsByType(FuzdAccount.TYPE).length);

        type(R.id.auth_edit_password, "secret1");
        click(R.id.auth_btn_signin);
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Account[] accounts = AccountManager.get(activity).getAccountsByType(FuzdAccount.TYPE);
        assertEquals(1, accounts.length);
        assertEquals(email, accounts[0].name);
        assertEquals("secret1", AccountManager.get(activity).getPassword(accounts[0]));
        assertEquals(email, FuzdAccount.getLoginResponse().getUserInfo().email);
    }

    @Test
    public void passwordRecoveryAnswersForUnknownAndKnownEmail() throws Exception {
        String email = newEmail("recovery");
        server.createUser(email, "secret1", "Recovery User", 0, 25, 1);
        start(new Intent().putExtra("key start application", true));
        click(R.id.splash_f_login);
        click(R.id.signin_forgot_password);
        assertTrue(activity.getCurrentFragment() instanceof PasswordRecoveryFragment);
        View recover = activity.findViewById(R.id.auth_btn_recovery);

        type(R.id.auth_edit_login, "not an e-mail");
        assertFalse(recover.isEnabled());

        type(R.id.auth_edit_login, newEmail("unknown"));
        click(R.id.auth_btn_recovery);
        Dialog dialog = waitForDialog(null);
        assertEquals("Unknown e-mail address", dialogMessage(dialog));
        closeDialog(dialog);
        assertTrue(activity.getCurrentFragment() instanceof PasswordRecoveryFragment);

        type(R.id.auth_edit_login, email);
        click(R.id.auth_btn_recovery);
        dialog = waitForDialog(dialog);
        assertEquals(activity.getString(R.string.password_has_been_sent_to_your_email), dialogMessage(dialog));
        closeDialog(dialog);
        assertTrue(activity.getCurrentFragment() instanceof SignInFragment);
    }

    @Test
    public void termsLoadTheTermsPageAndGoBack() {
        start(new Intent().putExtra("key start application", true));
        click(R.id.splash_f_login);
        click(R.id.signup_terms);
        assertTrue(activity.getCurrentFragment() instanceof TermsAndConditionsFragment);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(FuzdApi.Terms.URL, shadowOf(webView).getLastLoadedUrl());

        Toolbar toolbar = (Toolbar) activity.getCurrentFragment().getView().findViewById(R.id.toolbar);
        View navigation = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                navigation = toolbar.getChildAt(i);
            }
        }
        navigation.performClick();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof SignInFragment);
    }

    @Test
    public void facebookLoginCreatesTheUserAndOpensMain() throws Exception {
        String email = newEmail("facebook");
        String facebookId = String.valueOf(System.nanoTime());
        SimpleFacebook.setStandInProfile(new Profile.Builder().setId(facebookId).setName("Face Book")
                .setEmail(email).setGender("female").setPicture("").build());
        start(new Intent().putExtra("key start application", true));

        click(R.id.splash_f_facebook);
        waitFor(() -> activity.isFinishing());

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        FuzdServer.User user = server.findUser(email);
        assertEquals(facebookId, user.facebook_id);
        assertEquals(Integer.valueOf(0), user.is_male);
        Account[] accounts = AccountManager.get(activity).getAccountsByType(FuzdAccount.TYPE);
        assertEquals(email, accounts[0].name);
        assertTrue(FuzdAccount.getLoginResponse().isFacebookLogin);
        assertEquals(facebookId, FuzdAccount.getFacebookInfo().userId);
    }
}
