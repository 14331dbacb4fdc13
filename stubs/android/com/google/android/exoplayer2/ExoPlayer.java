/*
 * Stand-in for the ExoPlayer 2.9-2.11 API (com.google.android.exoplayer2.ExoPlayer): no served
 * ExoPlayer has this API. A small player that hands on to android.media.MediaPlayer and reports
 * STATE_READY once the media is prepared and STATE_ENDED when it completes.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {
    private final Context context;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingPosition;
    private int state = STATE_IDLE;

    ExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Unlike ExoPlayer, whose prepare(MediaSource) resets to the start, this stub keeps any
     * earlier seek position, and a setDataSource error is thrown at once rather than reported to
     * listeners.
     */
    public void prepare(ExtractorMediaSource mediaSource) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.seekTo((int) pendingPosition);
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri());
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            throw new IllegalStateException("Can't play " + mediaSource.getUri(), e);
        }
    }

    public void seekTo(long positionMs) {
        pendingPosition = Math.max(0, positionMs);
        if (prepared) {
            mediaPlayer.seekTo((int) pendingPosition);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPosition;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Changing playWhenReady tells no listener here; ExoPlayer reports it through
     * onPlayerStateChanged.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean reset) {
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        if (reset) {
            pendingPosition = 0;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
