/*
 * Defines the lowest and highest user ages as shared integer constants.
 */
package com.fenvitix.messenger.modules.base;

public class BusinessConstants {

    public static final int MINIMAL_USER_AGE = 17;

    public static final int MAXIMAL_USER_AGE = 99;

}
