package org.mivenor.studios.consolevisual;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Test helper: a canvas that records what ConsoleView.draw writes as a grid of characters with
 * their colours and faces, taps cells as touches on the view, and ticks the view as TickingThread
 * does.
 */
public class ConsoleScreen extends Canvas {
    private final ConsoleView view;
    private final int colWidth, rowHeight;
    private final char[][] chars;
    private final int[][] colors;
    private final Typeface[][] faces;

    public ConsoleScreen(ConsoleView view) {
        super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        this.view = view;
        colWidth = view.getWidth() / view.getCols();
        rowHeight = view.getHeight() / view.getRows();
        chars = new char[view.getRows()][view.getCols()];
        colors = new int[view.getRows()][view.getCols()];
        faces = new Typeface[view.getRows()][view.getCols()];
    }

    @Override
    public void drawColor(int color) {
        for (char[] row : chars)
            Arrays.fill(row, ' ');
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        int row = (int) y / rowHeight - 1, col = (int) x / colWidth;
        chars[row][col] = text.charAt(0) == 0 ? ' ' : text.charAt(0);
        colors[row][col] = paint.getColor();
        faces[row][col] = paint.getTypeface();
    }

    /** A new ConsoleView, laid out as the content of a started activity. */
    public static ConsoleView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsoleView view = new ConsoleView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Draws the view now and returns its rows. */
    public String[] draw() {
        view.draw(this);
        return rows();
    }

    /** The rows of the last frame drawn. */
    public synchronized String[] rows() {
        String[] rows = new String[chars.length];
        for (int i = 0; i < rows.length; i++)
            rows[i] = new String(chars[i]);
        return rows;
    }

    public int colorAt(int col, int row) {
        return colors[row][col];
    }

    public Typeface faceAt(int col, int row) {
        return faces[row][col];
    }

    public void touch(int action, int col, int row) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                col * colWidth + colWidth / 2f, row * rowHeight + rowHeight / 2f, 0));
    }

    public void tap(int col, int row) {
        touch(MotionEvent.ACTION_DOWN, col, row);
        touch(MotionEvent.ACTION_UP, col, row);
    }

    public void tick() {
        view.tick();
    }
}
