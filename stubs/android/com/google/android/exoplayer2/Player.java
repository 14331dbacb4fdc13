/*
 * Stand-in for the ExoPlayer 2.9-2.11 API (com.google.android.exoplayer2.Player): no served ExoPlayer
 * has this API. The player states and the listener the app uses.
 */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
