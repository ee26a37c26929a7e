package com.fenvitix.messenger.testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the Fuzd API stand-in before any test class runs (surefire's listener), so fuzd.base_url is set before the
 * app's FuzdApi URL constants are first built, whichever test class comes first.
 */
public class ApiStandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // Only starts the server; a later ApiStandIn.start returns this same one.
        ApiStandIn.start();
    }
}
