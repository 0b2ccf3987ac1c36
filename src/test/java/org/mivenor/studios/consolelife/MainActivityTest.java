/*
 * Drives MainActivity under Robolectric as a user would, through a ConsoleScreen wrapped around
 * the activity's ConsoleView that taps cells and reads drawn frames back. The setup records each
 * MediaPlayer as it is created, so tests can check whether a sound was played. Helpers build on
 * one another: newGame taps Play then OK, endEmptyGame also starts the game and ticks it, and demo
 * reads the menu's demo field off the screen. Tests find every button by its cell coordinates, so
 * moving a button in the layout means updating the taps and column checks here.
 */
package org.mivenor.studios.consolelife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivenor.studios.consolevisual.ConsoleScreen;
import org.mivenor.studios.consolevisual.ConsoleView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The game's jobs, through MainActivity as a user meets them: taps on the console, the screen
 * read back from what the view draws, ticks run as the TickingThread runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private ConsoleView view;
    private ConsoleScreen screen;

    @Before
    public void start() {
        // Gives every media source a 100 ms duration and no preparation delay, so the shadow
        // players SoundsManager creates can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Set before the activity is built so that the players created during setup are caught, in
        // creation order, which sound() depends on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.findViewById(R.id.consoleView);
        screen = new ConsoleScreen(view);
    }

    /**
     * Index 0 is the toggle sound and index 1 the button sound; any other name reads the button
     * player.
     */
    private State sound(String name) {
        // SoundsManager loads "toggle" first, then "button".
        return shadowOf(players.get(name.equals("toggle") ? 0 : 1)).getState();
    }

    /**
     * Pausing leftovers lets a later STARTED check prove the sound was started by the tap under
     * test, and a later PAUSED check prove it was not.
     */
    private void silence() {
        for (MediaPlayer player : players)
            if (player.isPlaying())
                player.pause();
    }

    /** Play, then OK on the instructions: a paused game on an empty board. */
    private void newGame() {
        // (27, 7) is the menu's Play button and (18, 8) the OK button of the instructions dialog.
        screen.tap(27, 7);
        screen.tap(18, 8);
    }

    /** A new game run on its empty board: it ends at the first tick. */
    private void endEmptyGame() {
        newGame();
        // (35, 1) is the play/stop toggle in the side column, and an empty field ends the game on
        // this first tick.
        screen.tap(35, 1);
        screen.tick();
    }

    /**
     * Takes flat column, row pairs; an odd count fails on colRows[i + 1] with
     * ArrayIndexOutOfBoundsException.
     */
    private void setCells(int... colRows) {
        for (int i = 0; i < colRows.length; i += 2)
            screen.tap(colRows[i], colRows[i + 1]);
    }

    /** The demo's 17 x 17 field as drawn at the screen's top left. */
    private Field demo() {
        // Any non-space cell in the top-left 17 x 17 block counts as a resident, so nothing else
        // may be drawn there.
        String[] rows = screen.draw();
        Field field = new Field(17, 17);
        for (int x = 0; x < 17; x++)
            for (int y = 0; y < 17; y++)
                if (rows[y].charAt(x) != ' ')
                    field.inverseChar(x, y);
        return field;
    }

    /** A tick advances the demo shown one generation. */
    private void assertDemoTicks() {
        Field shown = demo();
        screen.tick();
        // Relies on Field equality comparing cells, so the next drawn frame must match the step
        // computed from the previous one.
        assertEquals(shown.nextStep(), demo());
    }

    private List<Field> variants() throws Exception {
        int count = activity.getAssets().list("variants").length;
        // This Random answers nextInt with 0, 1, 2 and so on modulo the bound, so successive
        // getField calls walk the stored patterns in turn; one call is made per file in the
        // variants assets.
        FieldVariantsProvider provider = new FieldVariantsProvider(activity, new Random() {
            private int next;

            @Override
            public int nextInt(int bound) {
                return next++ % bound;
            }
        });
        List<Field> variants = new ArrayList<>();
        for (int i = 0; i < count; i++)
            variants.add(provider.getField());
        return variants;
    }

    @Test
    public void startShowsPlayButtonAndTickingDemo() throws Exception {
        String[] rows = screen.draw();
        // Rows 1 and 14, columns 20 to 34, are the top and bottom border of the menu's Play frame.
        assertEquals("+++++++++++++++", rows[1].substring(20, 35));
        assertEquals('*', rows[3].charAt(25));
        assertEquals("+++++++++++++++", rows[14].substring(20, 35));
        // The demo must be one of the stored patterns, placed the same way the provider places it.
        assertTrue(variants().contains(demo()));
        assertDemoTicks();
    }

    @Test
    public void playOpensInstructionsOverNewBoardAndOkClosesThem() {
        screen.tap(27, 7);
        String[] rows = screen.draw();
        // The board's '#' border spans columns 0 to 33, and column 35 holds the controls: play at
        // row 1, '+' at row 4, SPEED down rows 6 to 10, '-' at row 12.
        assertEquals("##################################", rows[0].substring(0, 34));
        assertEquals('▶', rows[1].charAt(35));
        assertEquals('+', rows[4].charAt(35));
        for (int i = 0; i < 5; i++)
            assertEquals("SPEED".charAt(i), rows[6 + i].charAt(35));
        assertEquals('-', rows[12].charAt(35));
        assertTrue(rows[4].contains("Set the initial"));

        silence();
        screen.tap(18, 8);
        rows = screen.draw();
        // Row 4 back to an empty board inside its borders shows that the dialog is closed.
        assertEquals("#                                #", rows[4].substring(0, 34));
        assertEquals(State.STARTED, sound("button"));
    }

    @Test
    public void editTogglesFieldCellsOnlyWhilePausedWithNoMenuOpen() {
        screen.tap(27, 7);
        screen.tap(5, 5);
        // With the instructions dialog still open, the tap neither changes the cell nor plays the
        // toggle sound, which stays PREPARED.
        assertEquals(' ', screen.draw()[5].charAt(5));
        assertEquals(State.PREPARED, sound("toggle"));

        screen.tap(18, 8);
        screen.tap(5, 5);
        assertEquals('+', screen.draw()[5].charAt(5));
        assertEquals(State.STARTED, sound("toggle"));
        // Column 0 is the border, so tapping it leaves the '#' in place.
        screen.tap(0, 5);
        assertEquals('#', screen.draw()[5].charAt(0));
        screen.tap(5, 5);
        assertEquals(' ', screen.draw()[5].charAt(5));

        setCells(5, 5, 6, 5, 7, 5);
        screen.tap(35, 1);
        silence();
        // The game is running now, so the tap is ignored, and after silence() the toggle sound
        // stays PAUSED.
        screen.tap(10, 10);
        assertEquals(' ', screen.draw()[10].charAt(10));
        assertEquals(State.PAUSED, sound("toggle"));
    }

    @Test
    public void playRunsOneGenerationATickAndStopPauses() {
        newGame();
        setCells(5, 5, 6, 5, 7, 5);
        screen.tap(35, 1);
        assertEquals('■', screen.draw()[1].charAt(35));
        screen.tick();
        // A horizontal blinker at row 5 turns vertical after one generation.
        assertVertical(screen.draw());

        screen.tap(35, 1);
        assertEquals('▶', screen.draw()[1].charAt(35));
        // While stopped, a tick leaves the field unchanged, so it stays vertical.
        screen.tick();
        assertVertical(screen.draw());
    }

    /** The blinker set at row 5, columns 5 to 7, one generation on. */
    private static void assertVertical(String[] rows) {
        assertEquals(" + ", rows[4].substring(5, 8));
        assertEquals(" + ", rows[5].substring(5, 8));
        assertEquals(" + ", rows[6].substring(5, 8));
    }

    @Test
    public void speedButtonsStepBy25Within25And1000() {
        newGame();
        // The interval starts at 200; '+' subtracts 25, giving 175, and '-' at (35, 12) adds 25,
        // so two presses give 225.
        screen.tap(35, 4);
        assertEquals(175, view.getTickingInterval());
        screen.tap(35, 12);
        screen.tap(35, 12);
        assertEquals(225, view.getTickingInterval());
        // Ten presses from 225 would reach -25, but the interval is clamped at 25; the forty '-'
        // presses that follow are clamped at 1000.
        for (int i = 0; i < 10; i++)
            screen.tap(35, 4);
        assertEquals(25, view.getTickingInterval());
        for (int i = 0; i < 40; i++)
            screen.tap(35, 12);
        assertEquals(1000, view.getTickingInterval());
    }

    /** The GAME OVER dialog is open with the reason's text, the game paused, the end logged. */
    private void assertGameOver(int text, EndGameReason reason) {
        String[] rows = screen.draw();
        assertTrue(rows[4].contains("GAME OVER"));
        // The reason text is wrapped over rows 6 and 7 in columns 11 to 25, so the two trimmed
        // lines are joined with a space before the comparison with the string resource.
        assertEquals(activity.getString(text),
                rows[6].substring(11, 26).trim() + " " + rows[7].substring(11, 26).trim());
        assertEquals('▶', rows[1].charAt(35));
        // The end is logged under the FirebaseAnalytics tag with the reason's enum name.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("GAME_CYCLE reason=" + reason)));
    }

    @Test
    public void emptyFieldEndsGameWithEmptyText() {
        endEmptyGame();
        assertGameOver(R.string.field_empty, EndGameReason.EMPTY_FIELD);
    }

    @Test
    public void resumingAnEndedGameEndsItOnceMore() {
        endEmptyGame();
        // (20, 9) is the dialog's Restart button; the field stays empty, so the next run ends
        // again, and the test expects exactly two logged ends.
        screen.tap(20, 9);
        screen.tap(35, 1);
        screen.tick();
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }

    @Test
    public void repeatingFieldEndsGameWithPeriodicText() {
        newGame();
        setCells(5, 5, 6, 5, 7, 5);
        screen.tap(35, 1);
        // The first tick gives the vertical blinker, which is new, and the second brings back the
        // starting field, so the game ends as periodic.
        screen.tick();
        assertFalse(screen.draw()[4].contains("GAME OVER"));
        screen.tick();
        assertGameOver(R.string.periodic_configuration, EndGameReason.PERIODIC_CONFIGURATION);
    }

    @Test
    public void homeReturnsToTickingMenu() {
        endEmptyGame();
        // (15, 9) is the dialog's Home button, which brings back the menu's Play frame and a demo
        // that keeps ticking.
        screen.tap(15, 9);
        assertEquals("+++++++++++++++", screen.draw()[1].substring(20, 35));
        screen.tick();
        assertDemoTicks();
    }

    @Test
    public void homeLeavesNoButtonsOfTheEndedGame() {
        endEmptyGame();
        screen.tap(15, 9);
        // A tap near the old speed-up button leaves the interval at 200, so the ended game's
        // buttons no longer react after Home.
        screen.tap(34, 4);
        assertEquals(200, view.getTickingInterval());

        newGame();
        // A single '+' in the new game moves the interval by one step, from 200 to 175.
        screen.tap(35, 4);
        assertEquals(175, view.getTickingInterval());
    }

    @Test
    public void restartClosesDialogAndLeavesEndedGameEditable() {
        endEmptyGame();
        screen.tap(20, 9);
        String[] rows = screen.draw();
        // After Restart the board shows and play shows '▶', so the game is paused and taps at (5,
        // 5) toggle cells again.
        assertEquals("#                                #", rows[4].substring(0, 34));
        assertEquals('▶', rows[1].charAt(35));
        screen.tap(5, 5);
        assertEquals('+', screen.draw()[5].charAt(5));
    }
}
