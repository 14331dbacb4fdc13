/*
 * Stand-in for the ExoPlayer 2.9-2.11 API (com.google.android.exoplayer2.util.Util).
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    public static String getUserAgent(Context context, String applicationName) {
        // Leaves out the app version name that ExoPlayer adds.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9";
    }
}
