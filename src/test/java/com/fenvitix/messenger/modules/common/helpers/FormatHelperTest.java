/*
 * Checks FormatHelper.getLastMessageTime against dates built relative to the current clock, so
 * each case lands on a known calendar day whatever hour the test runs.
 */
package com.fenvitix.messenger.modules.common.helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FormatHelperTest {

    /**
     * Returns now moved back the given number of calendar days, with hour and minute overwritten;
     * seconds stay those of now, so daysAgoAt(0, 13, 45) may lie later today.
     */
    private static Date daysAgoAt(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    /** The chats list's times go by calendar days: the time (or "Today") today, "Yesterday", then the date. */
    @Test
    public void lastMessageTimeGoesByCalendarDays() {
        assertEquals("13:45", FormatHelper.getLastMessageTime(daysAgoAt(0, 13, 45), false, true));
        assertEquals("Today", FormatHelper.getLastMessageTime(daysAgoAt(0, 13, 45), true, true));
        assertEquals("Yesterday", FormatHelper.getLastMessageTime(daysAgoAt(1, 23, 59), false, true));
        Date older = daysAgoAt(2, 0, 1);
        // Expected strings come from SimpleDateFormat in Locale.US, so these pass only when
        // FormatHelper produces the same English month names; the second call passes milliseconds
        // and the flags (true, false), and expects the full month name instead of the short one.
        assertEquals(new SimpleDateFormat("d MMM", Locale.US).format(older),
                FormatHelper.getLastMessageTime(older, false, true));
        assertEquals(new SimpleDateFormat("d MMMM", Locale.US).format(older),
                FormatHelper.getLastMessageTime(older.getTime(), true, false));
    }
}
