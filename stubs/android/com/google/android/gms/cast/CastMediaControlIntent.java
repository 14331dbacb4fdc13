/*
 * Stand-in for the Cast SDK (com.google.android.gms.cast): no Cast device or Google Play services
 * is at hand on this host. This class names the Default Media Receiver.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    public static final String DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845";
}
