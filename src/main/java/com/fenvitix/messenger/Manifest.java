/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a single string constant.
 */
package com.fenvitix.messenger;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fenvitix.messenger.permission.C2D_MESSAGE";
  }
}
