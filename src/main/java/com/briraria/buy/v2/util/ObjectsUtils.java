/*
 * Declares a class that has no members, state or behavior.
 */
package com.briraria.buy.v2.util;

public class ObjectsUtils {
}
