/*
 * Stand-in for the Cast SDK's session provider type (com.google.android.gms.cast.framework).
 */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
