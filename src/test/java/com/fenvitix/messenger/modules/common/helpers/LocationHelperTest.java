/*
 * Feeds one simulated GPS location into the app's LocationManager and checks that the same
 * coordinates reach the API server for the signed-in user. The server keeps every GpsFix it
 * receives, so the test polls that list and picks the entry carrying its own user's id. A random
 * UUID in the e-mail keeps the user unique across runs against the same server.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;

import fuzd.standin.FuzdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void locationFixIsSentToServer() throws Exception {
        FuzdServer server = ApiStandIn.start();
        FuzdServer.User me = server.createUser("gps-" + UUID.randomUUID() + "@example.com", "secret1", "Roamer", 1, 30, 1);
        TestSession.signIn(me.email, "secret1");

        LocationManager lm = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix); // LocationHelper asked for one when the app started (GPS here)

        FuzdServer.GpsFix sent = null;
        // Polls for up to 10 seconds: each pass idles the main looper so work posted there runs,
        // then scans every recorded GpsFix; the assertion fails the test once the deadline passes
        // with nothing found.
        for (long end = System.currentTimeMillis() + 10000; sent == null; Thread.sleep(20)) {
            assertTrue("no fix reached the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            for (FuzdServer.GpsFix f : server.gpsFixes()) {
                // Entries of other users are skipped; if several belong to this user, the last one
                // listed is kept.
                if (f.user_id == me.id) sent = f;
            }
        }
        // A tolerance of 1e-9 means the coordinates must arrive essentially unrounded.
        assertEquals(52.52, sent.latitude, 1e-9);
        assertEquals(13.405, sent.longitude, 1e-9);
    }
}
