/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.briraria.buy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.briraria.buy.permission.JPUSH_MESSAGE";
  }
}
