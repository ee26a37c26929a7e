/*
 * Checks that FuzdBaseError.create maps each server result code to its error class, keeps the
 * parsed response and uses the server's text as the message. It runs as a plain JUnit test without
 * Robolectric and passes null as the first argument.
 */
package com.fenvitix.messenger.modules.common.network.errors;

import com.fenvitix.messenger.modules.auth.errors.FuzdIncorrectEmailPasswordError;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class FuzdBaseErrorTest {

    /**
     * The text embeds the code, so each case's expected message differs.
     */
    private static FuzdBaseResponse response(int code) {
        FuzdBaseResponse r = new FuzdBaseResponse();
        r.code = code;
        r.text = "server says " + code;
        return r;
    }

    @Test
    public void eachServerCodeBecomesItsErrorClass() {
        // Code 0 yields no error at all.
        assertNull(FuzdBaseError.create(null, response(0)));
        // Any code not mapped, such as 12345, falls back to FuzdBaseError itself.
        Object[][] expected = {
                {1, FuzdUserNotLoggedInError.class},
                {5, FuzdEmailAlreadyExistsError.class},
                {29, FuzdUnknownEmailAddressError.class},
                {39, FuzdIncorrectEmailPasswordError.class},
                {40, FuzdPasswordHasBeenSentError.class},
                {66, FuzdUserSignedFromAnotherDeviceError.class},
                {70, FuzdNoResultsFoundError.class},
                {72, FuzdPlatformUnsupportedError.class},
                {51241, FuzdBadServerResponseError.class},
                {12345, FuzdBaseError.class}};
        for (Object[] e : expected) {
            FuzdBaseResponse r = response((Integer) e[0]);
            FuzdBaseError error = FuzdBaseError.create(null, r);
            // Classes are compared exactly, so a subclass of the expected class fails; the very
            // same response object must be kept.
            assertEquals(e[1], error.getClass());
            assertSame(r, error.getParsedResponse());
            assertEquals(r.text, error.getLocalizedMessage());
        }
    }
}
