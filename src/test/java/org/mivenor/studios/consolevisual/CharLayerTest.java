/*
 * Checks CharLayer's drawing calls, layer sizes and delayed posts, and the digits ShapeHelper
 * draws. Each test gets a fresh ConsoleView from ConsoleScreen.newView and writes to its main
 * layer. It reads cells back with getChar through row(), where '.' marks a cell that holds char 0.
 */
package org.mivenor.studios.consolevisual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * CharLayer's drawing calls, its layering and its delayed posts, and ShapeHelper's digits.
 */
@RunWith(RobolectricTestRunner.class)
public class CharLayerTest {
    private ConsoleView view;
    private CharLayer layer;

    @Before
    public void start() {
        view = ConsoleScreen.newView();
        layer = view.getMainLayer();
    }

    /**
     * Both column bounds are inclusive.
     */
    private String row(int row, int from, int to) {
        StringBuilder text = new StringBuilder();
        for (int col = from; col <= to; col++)
            text.append(layer.getChar(col, row) == 0 ? '.' : layer.getChar(col, row));
        return text.toString();
    }

    @Test
    public void printWrapsAtTheRightEdgeAndAtLineBreaks() {
        // Starting at column 34, "ab" fills the last two columns (34 and 35), and "cd" continues
        // at column 0 of the next row.
        layer.print(34, 0, "abcd");
        // After the line break, "gh" starts at column 0, not at the print's starting column 3.
        layer.print(3, 2, "ef\ngh");
        assertEquals("ab", row(0, 34, 35));
        assertEquals("cd.", row(1, 0, 2));
        assertEquals("...ef", row(2, 0, 4));
        assertEquals("gh", row(3, 0, 1));
    }

    @Test
    public void printIntoABoxSplitsTheTextIntoItsRows() {
        // The box spans columns 2 to 4, three cells a row, so "abcdefg" splits into "abc", "def",
        // "g".
        layer.print(2, 0, 4, 2, "abcdefg");
        assertEquals(".abc.", row(0, 1, 5));
        assertEquals(".def.", row(1, 1, 5));
        assertEquals(".g...", row(2, 1, 5));
    }

    @Test
    public void drawRectFillsItsInsideWithSpacesOrDrawsOnlyTheBorder() {
        layer.print(0, 1, "xxxxxxxxxx");
        // Corners are inclusive, and the default fill overwrites the 'x' inside with spaces;
        // passing false keeps the 'x' and draws only the border.
        layer.drawRect(0, 0, 3, 2, '#');
        layer.drawRect(5, 0, 8, 2, '#', false);
        assertEquals("####.####", row(0, 0, 8));
        assertEquals("#  #x#xx#", row(1, 0, 8));
        assertEquals("####.####", row(2, 0, 8));
    }

    @Test
    public void addLayerNeedsTheSameSize() {
        ConsoleView small = new ConsoleView(view.getContext(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cols, "10").addAttribute(R.attr.rows, "5").build());
        assertEquals(10, small.getCols());
        assertEquals(5, small.getRows());
        // A layer built for a 10 x 5 view cannot join the full-size view's layer.
        assertThrows(RuntimeException.class, () -> layer.addLayer(new CharLayer(small)));
    }

    @Test
    public void postDelayedRunsLaterOnTheViewsHandler() {
        int[] runs = {0};
        layer.postDelayed(() -> runs[0]++, 100);
        // Nothing runs after 99 ms of the 100 ms delay, and the runnable runs once the last
        // millisecond passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs[0]);
    }

    @Test
    public void drawNumberDrawsEachDigitsGlyphAndReturnsItsWidth() {
        // Each digit's five glyph rows are joined by '/', with spaces for empty cells and no
        // padding on the right.
        String[] glyphs = {"####/#  #/#  #/#  #/####", " #/##/ #/ #/ #",
                " ## /#  #/  # / #  /####", " ## /#  #/  # /#  #/ ## ", "  ##/ # #/####/   #/   #",
                "####/#   /####/   #/####", "####/#   /####/#  #/####", "###/  #/ # /#  /#  ",
                " ## /#  #/ ## /#  #/ ## ", "####/#  #/####/   #/####"};
        ShapeHelper shapes = new ShapeHelper(view);
        for (int digit = 0; digit <= 9; digit++) {
            layer.clear();
            // The glyph starts at column 1, so columns 1 to width hold it and column width + 1
            // must stay empty.
            int width = shapes.drawNumber(1, 2, digit, '#');
            StringBuilder glyph = new StringBuilder(row(2, 1, width));
            for (int row = 3; row < 7; row++)
                glyph.append('/').append(row(row, 1, width));
            assertEquals(glyphs[digit], glyph.toString());
            assertEquals(".", row(2, width + 1, width + 1));
        }
        // Only the digits 0 to 9 are drawn; other values throw UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> shapes.drawNumber(0, 0, 10, '#'));
        assertThrows(UnsupportedOperationException.class, () -> shapes.drawNumber(0, 0, -1, '#'));
    }
}
