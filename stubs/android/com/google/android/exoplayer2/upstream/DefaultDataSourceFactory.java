/*
 * Stand-in for the ExoPlayer 2.9-2.11 API (com.google.android.exoplayer2.upstream): android.media.MediaPlayer
 * reads the media itself, so this only carries the user agent.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
