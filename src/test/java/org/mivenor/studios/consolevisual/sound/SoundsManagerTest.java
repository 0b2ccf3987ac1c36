/*
 * Playing, pausing and stopping one loaded sound, checked against the state and position of the
 * MediaPlayer that SoundsManager creates. Playback time advances only when the main looper is
 * idled.
 */
package org.mivenor.studios.consolevisual.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivenor.studios.consolelife.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;

/**
 * A loaded sound played, paused and stopped through Robolectric's media player, which errs as a
 * device does on a call in the wrong state.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundsManagerTest {
    @Test
    public void playPauseAndStopARewoundSound() {
        // Each data source reports a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The one-element array lets the lambda hand out the player that the manager builds while
        // loading.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        SoundsManager sounds = new SoundsManager(RuntimeEnvironment.getApplication());
        sounds.load("click", R.raw.button, false);
        shadowOf(player[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        // Stopping a sound that has not played yet must still let play reach STARTED afterwards.
        sounds.stop("click");
        sounds.play("click");
        assertEquals(State.STARTED, shadowOf(player[0]).getState());
        // Idling 300 ms advances playback, so the pause finds the position at 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        sounds.pause("click");
        assertEquals(State.PAUSED, shadowOf(player[0]).getState());
        assertEquals(300, player[0].getCurrentPosition());

        sounds.play("click");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Stop ends in PAUSED, not STOPPED, at position 0, so the sound is rewound and can be
        // played again.
        sounds.stop("click");
        // Runs the work still pending on the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.PAUSED, shadowOf(player[0]).getState());
        assertEquals(0, player[0].getCurrentPosition());
    }
}
