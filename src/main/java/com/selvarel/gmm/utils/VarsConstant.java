/*
 * Holds one app-wide mutable flag, false until code sets it.
 */
package com.selvarel.gmm.utils;

public class VarsConstant {
    public static boolean hasFloatingPlayer = false;
}
