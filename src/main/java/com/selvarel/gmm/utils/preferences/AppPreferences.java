/*
 * Wraps the private "app_preferences" file with two playing flags, where a flag that was never
 * written reads as false. Writes go through apply, which updates the in-memory values at once and
 * saves them to disk in the background.
 */
package com.selvarel.gmm.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public boolean isAudioPlaying() {
        return preferences.getBoolean("audio_playing", false);
    }

    public void setAudioPlaying(boolean playing) {
        preferences.edit().putBoolean("audio_playing", playing).apply();
    }

    public void setVideoPlaying(boolean playing) {
        preferences.edit().putBoolean("video_playing", playing).apply();
    }
}
