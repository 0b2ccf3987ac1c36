package org.mivenor.studios.consolelife;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivenor.studios.consolevisual.ConsoleScreen;
import org.mivenor.studios.consolevisual.ConsoleView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The rules the game's jobs rest on: Field's step, Game's end, and how stored patterns are placed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /** A field drawn as rows, '#' for a resident. */
    private static Field field(String... rows) {
        Field field = new Field(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length(); x++)
                if (rows[y].charAt(x) == '#')
                    field.inverseChar(x, y);
        return field;
    }

    @Test
    public void stepBirthsOnThreeKeepsOnTwoOrThreeEmptiesOtherwise() {
        // The centre has four neighbours, the arms three, the corners three.
        assertEquals(field(
                ".....",
                ".###.",
                ".#.#.",
                ".###.",
                "....."), field(
                ".....",
                "..#..",
                ".###.",
                "..#..",
                ".....").nextStep());
        // The ends have one neighbour, the middle two.
        assertEquals(field(
                "..#..",
                "..#..",
                "..#..",
                ".....",
                "....."), field(
                ".....",
                ".###.",
                ".....",
                ".....",
                ".....").nextStep());
    }

    @Test
    public void stepWrapsNeighboursAcrossTheEdges() {
        assertEquals(field(
                "#....",
                "#....",
                ".....",
                ".....",
                "#...."), field(
                "##..#",
                ".....",
                ".....",
                ".....",
                ".....").nextStep());
    }

    /** Ticks a glider on a size - 2 square field until the game ends; -1 if it never does. */
    private static int ticksToEnd(int size) {
        ConsoleView view = ConsoleScreen.newView();
        int[] ended = {-1};
        int[] tick = {0};
        Game game = new Game(view.getMainLayer(), 0, 0, size, size, view.getContext());
        game.setListener(new Game.Listener() {
            @Override
            public void onGameEnd(EndGameReason reason) {
                ended[0] = tick[0];
            }

            @Override
            public void onSpeedUp() {
            }

            @Override
            public void onSpeedDown() {
            }
        });
        int[] glider = {2, 1, 3, 2, 1, 3, 2, 3, 3, 3};
        for (int i = 0; i < glider.length; i += 2)
            game.onTapDown(glider[i], glider[i + 1]);
        new ConsoleScreen(view).tap(size + 1, 1);
        for (tick[0] = 1; tick[0] <= 120 && ended[0] < 0; tick[0]++)
            game.run();
        return ended[0];
    }

    @Test
    public void gameEndsOnlyOnAFieldRepeatingOneOfTheLast50() {
        // A glider comes back after 4 generations a cell of the torus: 48 on 12 x 12, 52 on 13 x 13.
        assertEquals(48, ticksToEnd(14));
        assertEquals(-1, ticksToEnd(15));
    }

    @Test
    public void storedPatternIsPlacedWithAOneCellMargin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> names = Arrays.asList(context.getAssets().list("variants"));
        Field blinker = new FieldVariantsProvider(context, new Random() {
            @Override
            public int nextInt(int bound) {
                return names.indexOf("blinker");
            }
        }).getField();
        Field expected = new Field(17, 17);
        expected.inverseChar(7, 8);
        expected.inverseChar(8, 8);
        expected.inverseChar(9, 8);
        assertEquals(expected, blinker);
    }
}
