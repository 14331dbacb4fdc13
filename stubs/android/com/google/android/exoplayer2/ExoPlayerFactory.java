/*
 * Stand-in for the ExoPlayer 2.9-2.11 API (com.google.android.exoplayer2.ExoPlayerFactory).
 */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    public static ExoPlayer newSimpleInstance(Context context) {
        return new ExoPlayer(context);
    }
}
