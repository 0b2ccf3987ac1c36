package org.mivenor.studios.consolevisual.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple wrapper around MediaPlayer, allows to switch sounds by name.
 */
public class SoundsManager {
    private Map<String, MediaPlayer> sounds = new HashMap<>();
    private final Context context;

    public SoundsManager(Context context) {
        this.context = context;
    }

    /**
     * Loading a name that already exists replaces the player stored under it and releases the old
     * one.
     */
    public void load(String name, int resourceId, boolean looped) {
        MediaPlayer player = MediaPlayer.create(context, resourceId);
        player.setLooping(looped);
        MediaPlayer old = sounds.put(name, player);
        if (old != null) old.release();
    }

    public void play(String name) {
        // The name must be loaded first; an unknown name throws NullPointerException.
        sounds.get(name).start();
    }

    public void stop(String name) {
        pause(name);
        // Rewinding after the pause makes the next play start from the beginning, unlike pause.
        sounds.get(name).seekTo(0);
    }

    public void pause(String name) {
        MediaPlayer player = sounds.get(name);
        // A player that is not playing is left alone, since pausing one never started is an error.
        if (player.isPlaying()) player.pause();
    }
}
