package org.mivenor.studios.consolelife;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivenor.studios.consolevisual.ConsoleScreen;
import org.mivenor.studios.consolevisual.ConsoleView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Runs the app under Robolectric, the host here: starts MainActivity, gives its ConsoleView a
 * surface so that the real TickingThread ticks and draws, and plays the script named by the
 * system property "script", one command a line: "tap COL ROW", "wait MS", "print".
 * Run: mvn -q test -Dtest=ConsoleLauncher -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleLauncher {
    @Test
    public void run() throws Exception {
        PrintStream out = System.out;
        // TickingThread prints a dot a tick; only the frames are shown.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConsoleView view = activity.findViewById(R.id.consoleView);
        ConsoleScreen screen = new ConsoleScreen(view);
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return screen;
            }
        };
        view.surfaceCreated(holder);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "tap":
                    synchronized (screen) {
                        screen.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    }
                    break;
                case "wait":
                    Thread.sleep(Long.parseLong(words[1]));
                    break;
                case "print":
                    out.println(String.join("\n", screen.rows()));
                    out.println();
                    break;
                default:
                    break;
            }
        }
        view.surfaceDestroyed(holder);
        System.setOut(out);
    }
}
