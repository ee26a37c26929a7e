package com.fenvitix.messenger.modules.common.helpers;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * Calendar days from the given date up to now: 0 = today, 1 = yesterday.
     */
    public static int differenceInDays(Date date) {
        Calendar then = startOfDay(date);
        Calendar today = startOfDay(new Date());
        int days = 0;
        if (then.before(today)) {
            while (then.before(today)) {
                then.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
        } else {
            while (then.after(today)) {
                then.add(Calendar.DAY_OF_MONTH, -1);
                days--;
            }
        }
        return days;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
