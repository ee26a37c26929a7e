package com.fenvitix.messenger.testsupport;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.requests.LoginRequest;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.network.OkHttpStack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a test signed in: signs in as SignInFragment does (the app's LoginRequest on a queue of its own, then
 * AuthActivity.onTokenReceived, which adds the Android account; the request then runs FuzdAccount.onLogin and
 * registers the push token). The user must exist on the API stand-in.
 */
public final class TestSession {

    /** The Application of the test before, whose requests may still be running. */
    private static Application previous;

    private TestSession() {
    }

    /**
     * Starts signed out: the signed-in user and the XMPP connection are static in the app, so they outlive a test;
     * this logs out as the app does (FuzdAccount.onLogout) and cancels the requests that Application.onCreate started
     * for the user of the test before (a user info refresh landing later would overwrite the new user's data), and
     * stops the main queue of the test before's Application (a re-login answered there would land in this test).
     */
    public static void signOut() {
        // Logs out first, so nothing from the last test's user remains.
        FuzdAccount.onLogout(RuntimeEnvironment.getApplication(), null);
        // A new Application each test: only the old one's queue is stopped. The current one's is
        // cancelled but kept running.
        if (previous != null && previous != Application.getInstance()) {
            previous.getMainRequestQueue().cancelAll(request -> true);
            previous.getMainRequestQueue().stop();
        }
        previous = Application.getInstance();
        previous.getMainRequestQueue().cancelAll(request -> true);
        // Runs what the logout and the cancels posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Returns the server's login response (user info, access token). */
    public static LoginResponse signIn(String email, String password) {
        // Sets fuzd.base_url before the first request builds its URL.
        ApiStandIn.start();
        signOut();
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).create().get();
        // A queue of its own, stopped once sign-in ends.
        RequestQueue queue = Volley.newRequestQueue(activity, new OkHttpStack(activity));
        LoginResponse[] result = new LoginResponse[1];
        VolleyError[] failure = new VolleyError[1];
        queue.add(new LoginRequest(response -> {
            // Runs on the main looper, which the loop below idles.
            activity.onTokenReceived(new FuzdAccount(email), password, response.access_token, response);
            result[0] = response;
        }, error -> failure[0] = error, email, password));
        // Up to 20 s. If it times out, both are null and the error names a null failure.
        long deadline = System.currentTimeMillis() + 20000;
        while (result[0] == null && failure[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        queue.stop();
        if (result[0] == null) {
            throw new AssertionError("sign-in of " + email + " failed: " + failure[0]);
        }
        return result[0];
    }
}
