/*
 * Stand-in for the ExoPlayer 2.9-2.11 API (com.google.android.exoplayer2.PlaybackParameters).
 */
package com.google.android.exoplayer2;

public class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
