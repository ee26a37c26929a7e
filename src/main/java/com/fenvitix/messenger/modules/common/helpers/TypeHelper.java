/*
 * Converts between nullable Integer flags and booleans or their 0/1 forms.
 */
package com.fenvitix.messenger.modules.common.helpers;

public class TypeHelper {

    public static boolean intToBoolean(Integer online) {
        return online != null && online != 0;
    }

    public static String boolToIntStr(boolean val) {
        return !val ? "0" : "1";
    }

    /**
     * Unlike intToBoolean, only exactly 1 counts as true: 2 gives false here but true there, and
     * null gives false in both.
     */
    public static boolean intToBool(Integer val) {
        return val != null && val == 1;
    }

    public static Integer boolToInt(boolean val) {
        return !val ? 0 : 1;
    }
}
