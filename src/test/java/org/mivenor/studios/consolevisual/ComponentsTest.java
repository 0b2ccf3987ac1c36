/*
 * Checks FramedButton, SimpleButton and MultilineText as components added to the main layer of a
 * fresh ConsoleView. The ConsoleScreen draws the view and reads back each cell's character, colour
 * and typeface, and it sends touches as the view receives them. The button test follows a press
 * from the released look, through ACTION_DOWN to ACTION_UP and a click. The text test follows its
 * wrapping and the style markers in it.
 */
package org.mivenor.studios.consolevisual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivenor.studios.consolevisual.components.FramedButton;
import org.mivenor.studios.consolevisual.components.MultilineText;
import org.mivenor.studios.consolevisual.components.SimpleButton;
import org.robolectric.RobolectricTestRunner;

/**
 * Buttons and multiline text on a real console view.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private CharLayer layer;
    private ConsoleScreen screen;

    @Before
    public void start() {
        ConsoleView view = ConsoleScreen.newView();
        layer = view.getMainLayer();
        screen = new ConsoleScreen(view);
    }

    @Test
    public void buttonsDrawReleasedAndPressedLooksAndCallTheirListener() {
        int[] clicks = {0};
        // The frame covers columns 0 to 5 and rows 0 to 2, with a '+' border and "OK" centred on
        // row 1.
        FramedButton framed = new FramedButton(layer, 0, 0, 5, 2).setText("OK")
                .setTextColor(Color.GREEN).setTextPressedColor(Color.RED)
                .setBorderColor(Color.BLUE).setBorderPressedColor(Color.YELLOW);
        // A plain 'x' keeps the default white, so the buttons' colours stay inside their cells.
        layer.print(20, 0, "x");
        framed.setOnClickListener(component -> clicks[0]++);
        layer.addComponent(framed);
        // The "+" is centred in columns 10 to 12, at (11, 1).
        SimpleButton<?> simple = new SimpleButton<>(layer, 10, 0, 12, 2).setText("+")
                .setTextPressedColor(Color.YELLOW);
        layer.addComponent(simple);

        String[] rows = screen.draw();
        assertEquals("++++++", rows[0].substring(0, 6));
        assertEquals("+ OK +", rows[1].substring(0, 6));
        assertEquals("+", rows[1].substring(11, 12));
        assertEquals(Color.BLUE, screen.colorAt(0, 0));
        assertEquals(Color.GREEN, screen.colorAt(2, 1));
        assertEquals(Color.WHITE, screen.colorAt(20, 0));

        // Pressing shows the pressed colours on both buttons, but a click counts only on ACTION_UP
        // inside the button.
        screen.touch(MotionEvent.ACTION_DOWN, 2, 1);
        screen.touch(MotionEvent.ACTION_DOWN, 11, 1);
        screen.draw();
        assertEquals(Color.YELLOW, screen.colorAt(0, 0));
        assertEquals(Color.RED, screen.colorAt(2, 1));
        assertEquals(Color.YELLOW, screen.colorAt(11, 1));
        assertEquals(0, clicks[0]);

        screen.touch(MotionEvent.ACTION_UP, 2, 1);
        screen.draw();
        assertEquals(Color.BLUE, screen.colorAt(0, 0));
        assertEquals(Color.GREEN, screen.colorAt(2, 1));
        assertEquals(1, clicks[0]);
    }

    @Test
    public void multilineTextWrapsAndFollowsItsMarkers() {
        // The test expects §p to start a new offset paragraph, red text from §5, bold from §l,
        // bold italic from §i, and gray normal text again from §r. Words that wrap to the next
        // row, such as "eight", get no paragraph offset.
        MultilineText text = new MultilineText(layer, 0, 0, 19, 4).setTextColor(Color.GRAY)
                .setParagraphOffset(1)
                .setText("one two three§pfour§5five§lsix§iten§reight");
        layer.addComponent(text);

        String[] rows = screen.draw();
        assertEquals(" one two three      ", rows[0].substring(0, 20));
        assertEquals(" four five six ten  ", rows[1].substring(0, 20));
        assertEquals("eight               ", rows[2].substring(0, 20));
        assertEquals(Color.GRAY, screen.colorAt(1, 1));
        assertEquals(Color.RED, screen.colorAt(6, 1));
        assertEquals(Typeface.BOLD, screen.faceAt(11, 1).getStyle());
        assertEquals(Color.RED, screen.colorAt(11, 1));
        assertEquals(Typeface.BOLD_ITALIC, screen.faceAt(15, 1).getStyle());
        assertEquals(Color.GRAY, screen.colorAt(0, 2));
        assertEquals(Typeface.NORMAL, screen.faceAt(0, 2).getStyle());

        MultilineText unknown = new MultilineText(layer, 0, 5, 19, 6).setText("a§zb");
        // An unknown marker fails when the component is added, not when the text is set, with
        // "marker" in the message.
        assertTrue(assertThrows(RuntimeException.class, () -> layer.addComponent(unknown))
                .getMessage().contains("marker"));
    }
}
