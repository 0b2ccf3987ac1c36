/*
 * Checks what ConsoleView does on a fresh view. It draws its main layer and overlays with each
 * cell's colour and face, and it survives a frame with no canvas. It turns touches, flings and
 * D-pad keys into cell events, double taps and swipes for listeners and components. It also passes
 * events to a custom gesture detector and typed keys to the focused input. The Recorder listener
 * and anonymous components all append to one shared events list, so tests assert the order in
 * which callbacks fire.
 */
package org.mivenor.studios.consolevisual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.GestureDetectorCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivenor.studios.consolevisual.components.Component;
import org.mivenor.studios.consolevisual.components.Input;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The console view's jobs: drawing its layers, turning touches and keys into console events.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleViewTest {
    private ConsoleView view;
    private ConsoleScreen screen;
    /**
     * Shared by every recorder and component in a test, so its order is the order of delivery.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        view = ConsoleScreen.newView();
        screen = new ConsoleScreen(view);
    }

    /** A listener that records what it hears, and says it is removed while removed is set. */
    private class Recorder implements ConsoleActionListener {
        /**
         * While this is true the recorder reports itself removed; the touch test shows the view
         * then drops it.
         */
        boolean removed;

        @Override
        public void onTapDown(int column, int row) {
            events.add("down " + column + " " + row);
        }

        @Override
        public void onTapUp(int column, int row) {
            events.add("up " + column + " " + row);
        }

        @Override
        public void onTap(int column, int row) {
            events.add("tap " + column + " " + row);
        }

        @Override
        public void onDoubleTap() {
            events.add("double");
        }

        @Override
        public void onSwipe(Direction direction) {
            events.add("swipe " + direction);
        }

        @Override
        public boolean isRemoved() {
            return removed;
        }
    }

    private void touch(int action, long time, float x, float y) {
        // The down time is 0 and x, y are pixels, not cells.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private void fling(float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        // Down at (200, 150), then a move halfway at +10 ms and the up at +20 ms: a 20 ms gesture
        // that the flings rely on being fast.
        touch(MotionEvent.ACTION_DOWN, time, 200, 150);
        touch(MotionEvent.ACTION_MOVE, time + 10, 200 + toX / 2, 150 + toY / 2);
        touch(MotionEvent.ACTION_UP, time + 20, 200 + toX, 150 + toY);
    }

    @Test
    public void drawsMainLayerThenOverlaysNotRemovedInEachCellsColourAndFace() {
        CharLayer main = view.getMainLayer();
        main.print(0, 0, "abc");
        CharLayer overlay = new CharLayer(view);
        overlay.setColor(Color.RED);
        overlay.setChar(1, 0, 'B');
        view.addOverlay(overlay);
        CharLayer removed = new CharLayer(view);
        removed.setChar(2, 0, 'C');
        view.addOverlay(removed);
        // A closed overlay is skipped when drawing, so the 'C' never shows.
        removed.close();
        Typeface font = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        view.setFont(font);
        // Bold and italic apply to the chars set afterwards: 'b' is bold, 'i' bold italic, and 'j'
        // italic once bold is cleared.
        main.setBold(true);
        main.setChar(0, 1, 'b');
        main.setItalic(true);
        main.setChar(1, 1, 'i');
        main.setBold(false);
        main.setChar(2, 1, 'j');

        assertEquals("aBc", screen.draw()[0].substring(0, 3));
        assertEquals(Color.WHITE, screen.colorAt(0, 0));
        assertEquals(Color.RED, screen.colorAt(1, 0));
        // A plain cell is drawn with the very font instance that was set.
        assertSame(font, screen.faceAt(0, 0));
        assertEquals(Typeface.BOLD, screen.faceAt(0, 1).getStyle());
        assertEquals(Typeface.BOLD_ITALIC, screen.faceAt(1, 1).getStyle());
        assertEquals(Typeface.ITALIC, screen.faceAt(2, 1).getStyle());
        view.setFont(Typeface.MONOSPACE);
    }

    @Test
    public void aFrameWithNoCanvasLeavesLaterFramesDrawn() {
        view.getMainLayer().setChar(0, 0, 'a');
        // The first lockCanvas gives null, so the first forceDraw must skip that frame and leave
        // the thread able to draw the second.
        Iterator<Canvas> canvases = Arrays.<Canvas>asList(null, screen).iterator();
        TickingThread thread = new TickingThread(view, new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvases.next();
            }
        });
        thread.forceDraw();
        thread.forceDraw();
        assertEquals('a', screen.rows()[0].charAt(0));
    }

    @Test
    public void touchesReachListenersAndComponentsAsCells() {
        Recorder recorder = new Recorder();
        view.addActionListener(recorder);
        CharLayer overlay = new CharLayer(view);
        // The component covers columns 2 to 5 and rows 3 to 6, and it receives coordinates
        // relative to its top-left corner.
        overlay.addComponent(new Component(overlay, 2, 3, 5, 6) {
            @Override
            public void draw() {
            }

            @Override
            public void onTap(int x, int y) {
                events.add("component tap " + x + " " + y);
            }

            @Override
            public void onTapDown(int x, int y) {
                events.add("component down " + x + " " + y);
            }

            @Override
            public void onTapUp(int x, int y) {
                events.add("component up " + x + " " + y);
            }
        });
        view.addOverlay(overlay);

        screen.tap(3, 5);
        // Tapping (3, 5) reaches the component as (1, 2); for each of down, up and tap, the
        // component hears first and the listener second.
        assertEquals(List.of("component down 1 2", "down 3 5", "component up 1 2", "up 3 5",
                "component tap 1 2", "tap 3 5"), events);

        events.clear();
        // Once a listener reports removed it is dropped for good: clearing the flag brings no
        // events back, and (9, 9) lies outside the component.
        recorder.removed = true;
        screen.tap(3, 5);
        recorder.removed = false;
        screen.tap(9, 9);
        assertEquals(List.of("component down 1 2", "component up 1 2", "component tap 1 2"), events);
    }

    @Test
    public void gesturesAndDpadKeysBecomeDoubleTapsAndSwipes() {
        view.addActionListener(new Recorder());
        long time = SystemClock.uptimeMillis();
        // Two taps 100 ms apart on the same spot make a double tap.
        touch(MotionEvent.ACTION_DOWN, time, 20, 20);
        touch(MotionEvent.ACTION_UP, time + 10, 20, 20);
        touch(MotionEvent.ACTION_DOWN, time + 100, 20, 20);
        touch(MotionEvent.ACTION_UP, time + 110, 20, 20);
        assertTrue(events.contains("double"));

        events.clear();
        // The larger axis picks the direction: 200 right and 60 up is RIGHT, and 200 down is
        // BOTTOM, since BOTTOM is down the screen.
        fling(200, -60);
        fling(-200, 60);
        fling(60, 200);
        fling(-60, -200);
        int[] keys = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT};
        for (int key : keys)
            view.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        // Flings also produce down and up events, so only the swipes are kept.
        events.removeIf(event -> !event.startsWith("swipe"));
        assertEquals(List.of("swipe RIGHT", "swipe LEFT", "swipe BOTTOM", "swipe TOP",
                "swipe TOP", "swipe BOTTOM", "swipe LEFT", "swipe RIGHT"), events);
    }

    @Test
    public void customGestureDetectorReceivesTheEvents() {
        // The recorder is not added here, so the tap's single onDown on the custom detector is the
        // only event.
        view.setCustomGestureDetector(new GestureDetectorCompat(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        events.add("custom down");
                        return true;
                    }
                }));
        screen.tap(1, 1);
        assertEquals(List.of("custom down"), events);
    }

    @Test
    public void typedKeysAndDeleteReachTheFocusedInput() {
        CharLayer layer = view.getMainLayer();
        Input input = new Input(layer, 0, 0, 4, 0);
        input.setPlaceholder("name", Color.GRAY);
        // The placeholder may hold four characters but not five, so "names" is refused.
        assertThrows(RuntimeException.class, () -> input.setPlaceholder("names", Color.GRAY));
        layer.addComponent(input);
        Input other = new Input(layer, 0, 2, 4, 2);
        layer.addComponent(other);
        assertEquals("name", screen.draw()[0].substring(0, 4));

        // Tapping the input focuses it and shows the soft keyboard.
        screen.tap(1, 0);
        assertTrue(layer.isKeyboardShown());
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        int[] keys = {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E};
        // Keys arrive through onKeyUp: DEL removes the 'b', and the 'e' is dropped once the input
        // holds four characters, giving "ac d".
        for (int key : keys)
            view.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
        assertEquals("ac d", input.getText());
        // Only the focused input receives keys.
        assertEquals("", other.getText());
        assertEquals("ac d", screen.draw()[0].substring(0, 4));
    }
}
