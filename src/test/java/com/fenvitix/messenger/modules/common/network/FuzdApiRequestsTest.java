/*
 * Sends the app's Volley requests through the application's main request queue to the API server
 * and checks how their answers and errors are delivered. Each request's success and error
 * listeners write into one AtomicReference, and await spins the main looper until it is set,
 * because Volley posts results there. The tests cover a login error, renewal of a dropped access
 * token, paged user search and translation with an expired token.
 */
package com.fenvitix.messenger.modules.common.network;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.errors.FuzdIncorrectEmailPasswordError;
import com.fenvitix.messenger.modules.auth.requests.LoginRequest;
import com.fenvitix.messenger.modules.chat.errors.ExpiredTranslateTokenError;
import com.fenvitix.messenger.modules.chat.requests.GetTranslateTokenRequest;
import com.fenvitix.messenger.modules.chat.requests.TranslateRequest;
import com.fenvitix.messenger.modules.chat.responses.GetTranslateTokenResponse;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.network.errors.FuzdNoResultsFoundError;
import com.fenvitix.messenger.modules.people.models.UserSearchFilter;
import com.fenvitix.messenger.modules.people.requests.UserSearchRequest;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import fuzd.standin.FuzdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's requests through the main queue (OkHttpStack) against the Fuzd API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FuzdApiRequestsTest {

    private FuzdServer server;
    private RequestQueue queue;
    private String tag;

    @Before
    public void setUp() {
        server = ApiStandIn.start();
        queue = Application.getInstance().getMainRequestQueue();
        // A per-test prefix from nanoTime keeps user names and search keywords unique, so a search
        // matches only this test's users.
        tag = "n" + System.nanoTime();
    }

    /**
     * Creates a user whose e-mail and name both start with the tag, with password secret1.
     */
    private FuzdServer.User newUser(String name) {
        return server.createUser(tag + name + "@mail.example", "secret1", tag + name, 1, 30, 1);
    }

    /** Runs the main looper until the reference is set (Volley delivers there). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Waits up to 20 seconds, idling the looper and sleeping 10 ms per pass; fails if nothing
        // arrived, otherwise returns whatever a listener stored.
        long end = System.currentTimeMillis() + 20000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer in time", ref.get());
        return ref.get();
    }

    /**
     * Returns either the parsed UserSearchResponse or the VolleyError, since both listeners set
     * the same reference.
     */
    private Object search(String keywords, int offset, int onPage) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        UserSearchFilter filter = new UserSearchFilter();
        filter.keywords = keywords;
        // The last argument is the callback the request gets for a retry; it queues an identical
        // request, and that second request gets no callback of its own.
        queue.add(new UserSearchRequest(filter, offset, onPage, result::set, result::set, queue, () -> {
            // the app retries by sending the request again
            queue.add(new UserSearchRequest(filter, offset, onPage, result::set, result::set, queue, null));
        }));
        return await(result);
    }

    @Test
    public void loginWithWrongPasswordShowsServerTextAndRightPasswordSignsIn() throws Exception {
        FuzdServer.User user = newUser("login");

        AtomicReference<VolleyError> error = new AtomicReference<>();
        // A wrong password must come back as FuzdIncorrectEmailPasswordError carrying the server's
        // own text.
        queue.add(new LoginRequest(response -> { }, error::set, user.email, "wrong"));
        assertTrue(await(error) instanceof FuzdIncorrectEmailPasswordError);
        assertEquals("Incorrect e-mail or password", error.get().getLocalizedMessage());

        TestSession.signIn(user.email, "secret1");
        // A successful sign-in stores a non-empty access token and the login response with this
        // user's id.
        assertFalse(FuzdAccount.getAccessToken().isEmpty());
        assertEquals(Integer.valueOf(user.id), FuzdAccount.getLoginResponse().getUserInfo().id);
    }

    @Test
    public void requestWithDroppedTokenLogsInAgainAndIsRetried() throws Exception {
        FuzdServer.User me = newUser("relogin");
        newUser("found");
        TestSession.signIn(me.email, "secret1");
        String oldToken = FuzdAccount.getAccessToken();

        // With every token dropped on the server, the search must still return a result and the
        // stored token must change, so the app signed in again and the request was sent once more.
        server.invalidateAccessTokens();
        Object page = search(tag + "found", 0, 90);

        assertTrue(page instanceof UserSearchResponse);
        // Only one user matches: the signed-in user's name contains "relogin", not "found".
        assertEquals(1, ((UserSearchResponse) page).count);
        assertNotEquals(oldToken, FuzdAccount.getAccessToken());
    }

    @Test
    public void searchReturnsItsPages() throws Exception {
        FuzdServer.User me = newUser("pager");
        for (int i = 0; i < 3; i++) {
            newUser("paged" + i);
        }
        TestSession.signIn(me.email, "secret1");

        // Three users match tag plus "paged": offset 0 with page size 2 gives 2 rows of 3 in all,
        // offset 2 gives the remaining 1.
        UserSearchResponse first = (UserSearchResponse) search(tag + "paged", 0, 2);
        assertEquals(2, first.count);
        assertEquals(3, first.in_all);
        UserSearchResponse second = (UserSearchResponse) search(tag + "paged", 2, 2);
        assertEquals(1, second.count);
        // The second page's user differs from both first-page users, so the pages don't overlap.
        assertNotEquals(first.result.get(0).id, second.result.get(0).id);
        assertNotEquals(first.result.get(1).id, second.result.get(0).id);
        // past the end: code 70, whose body is still the (empty) page
        Object end = search(tag + "paged", 4, 2);
        // The cast fails the test if a response arrives instead of the error.
        assertEquals(0, ((FuzdNoResultsFoundError) end).getUserSearchResponse().count);
    }

    @Test
    public void translationWithExpiredTokenGivesExpiredTranslateTokenError() throws Exception {
        FuzdServer.User me = newUser("translator");
        TestSession.signIn(me.email, "secret1");
        AtomicReference<GetTranslateTokenResponse> token = new AtomicReference<>();
        // Fetches a translation token and stores it in FuzdAccount before any TranslateRequest is
        // queued.
        queue.add(new GetTranslateTokenRequest(token::set, error -> { }, queue, null));
        FuzdAccount.setTranslatorToken(await(token).result);

        AtomicReference<Object> translated = new AtomicReference<>();
        queue.add(new TranslateRequest(response -> translated.set(response.string), translated::set,
                "Hallo", "de", "en"));
        // The expected string is the server's answer for translating "Hallo" from de to en.
        assertEquals("[en] Hallo", await(translated));

        // Once the server expires its translation tokens, the same request must fail with
        // ExpiredTranslateTokenError rather than a generic error.
        server.expireTranslationTokens();
        AtomicReference<Object> expired = new AtomicReference<>();
        queue.add(new TranslateRequest(expired::set, expired::set, "Hallo", "de", "en"));
        assertTrue(await(expired) instanceof ExpiredTranslateTokenError);
    }
}
