/*
 * Renders a fixed grid of characters on a SurfaceView and routes input to layers of characters.
 * The grid size comes from XML attributes or defaults, and each resize recomputes the cell size in
 * pixels from it. A TickingThread is started when the surface is created and joined when it is
 * destroyed. That thread calls tick() for the user's runnable and then draw(), which merges the
 * main layer and the overlays into one CharLayer and paints each filled cell. Taps from
 * ConsoleActionDetector and key releases go to the main layer and then to each overlay, while
 * D-pad presses become swipe notifications.
 */
package org.mivenor.studios.consolevisual;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of {@link SurfaceView}, used to render game field.
 */
public class ConsoleView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Tick interval in milliseconds; TickingThread compares it with elapsed milliseconds and
     * passes it to Thread.sleep.
     */
    private final static long DEFAULT_SPEED = 100;
    private final static int DEFAULT_COLS = 36;
    private final static int DEFAULT_ROWS = 18;
    /**
     * These typefaces are static, so they are shared by every ConsoleView instance; draw() picks
     * one of the four for each character.
     */
    private static Typeface typefaceRegular = Typeface.MONOSPACE;
    private static Typeface typefaceItalic = Typeface.create(Typeface.MONOSPACE, Typeface.ITALIC);
    private static Typeface typefaceBold = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
    private static Typeface typefaceBoldItalic = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
    private int cols = DEFAULT_COLS;
    private int rows = DEFAULT_ROWS;
    private CharLayer mainLayer;
    /**
     * Overlays are kept in insertion order; that order sets the order in which they are merged
     * into the frame and receive events.
     */
    private List<CharLayer> overlays = new LinkedList<CharLayer>();
    /**
     * Pixel size of one cell; these stay zero until onSizeChanged runs.
     */
    private int colWidth, rowHeight;
    private TickingThread tickingThread;
    private Runnable tickingRunnable;
    private long tickingInterval = DEFAULT_SPEED;
    private Paint paint = new Paint();
    private ConsoleActionDetector actionDetector;

    @SuppressWarnings("unused")
    public ConsoleView(Context context) {
        super(context);
        initializeField();
    }

    @SuppressWarnings("unused")
    public ConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the cols and rows attributes from XML, falling back to the defaults when they are
        // absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ConsoleView,
                0, 0);
        try {
            cols = a.getInt(R.styleable.ConsoleView_cols, DEFAULT_COLS);
            rows = a.getInt(R.styleable.ConsoleView_rows, DEFAULT_ROWS);
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
        // Runs after cols and rows are stored, so initializeField sees the XML values.
        initializeField();
    }

    private void initializeField() {
        // Focus is needed for onKeyDown and onKeyUp to receive key events.
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        setZOrderOnTop(true);
        mainLayer = new CharLayer(this);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typefaceRegular);

        // Must be created before addActionListener below, which delegates to this detector.
        actionDetector = new ConsoleActionDetector(this);

        // Registers this view for the surface callbacks that start and stop the ticking thread.
        getHolder().addCallback(this);
        // Built-in listener that forwards tap events to the main layer first and then to each
        // overlay. An overlay that reports itself removed after handling the event is taken out of
        // the list, and its flag is cleared so it can be added again later.
        addActionListener(new ConsoleActionListener() {
            @Override
            public void onTapDown(int x, int y) {
                mainLayer.onTapDown(x, y);
                for (CharLayer overlay : new ArrayList<>(overlays)) {
                    overlay.onTapDown(x, y);
                    if(overlay.isRemoved()) {
                        // The loop runs over a copy, so a handler that changes the overlay list
                        // does not break it.
                        overlays.remove(overlay);
                        // Clearing the flag matters because draw() skips any overlay whose flag is
                        // still set.
                        overlay.setRemoved(false);
                    }
                }
            }

            @Override
            public void onTapUp(int x, int y) {
                mainLayer.onTapUp(x, y);
                for (CharLayer overlay : new ArrayList<>(overlays)) {
                    overlay.onTapUp(x, y);
                    if(overlay.isRemoved()) {
                        overlays.remove(overlay);
                        overlay.setRemoved(false);
                    }
                }
            }

            @Override
            public void onTap(int x, int y) {
                mainLayer.onTap(x, y);
                for (CharLayer overlay : new ArrayList<>(overlays)) {
                    overlay.onTap(x, y);
                    if(overlay.isRemoved()) {
                        overlays.remove(overlay);
                        overlay.setRemoved(false);
                    }
                }
            }

            // Returning false keeps this listener registered for good.
            @Override
            public boolean isRemoved() {
                return false;
            }

            // Double taps and swipes are not forwarded to the layers here.
            @Override
            public void onDoubleTap() {

            }

            @Override
            public void onSwipe(Direction direction) {

            }
        });
    }

    /**
     * Changes font of console view
     * @param typeface new font
     */
    @SuppressWarnings("unused")
    public void setFont(Typeface typeface) {
        // Changes the shared static typefaces, so every ConsoleView is affected from its next
        // draw, when the paint typeface is set again for each character.
        typefaceRegular = typeface;
        typefaceBold = Typeface.create(typeface, Typeface.BOLD);
        typefaceItalic = Typeface.create(typeface, Typeface.ITALIC);
        typefaceBoldItalic = Typeface.create(typeface, Typeface.BOLD_ITALIC);
    }

    /**
     * Returns rows amount in view
     *
     * @return rows amount
     */
    public int getRows() {
        return rows;
    }

    /**
     * Returns columns amount in view
     *
     * @return columns amount
     */
    public int getCols() {
        return cols;
    }

    /**
     * Sets runnable to execute every time
     *
     * @param tickingRunnable runnable to execute every time
     */
    public void setTickingRunnable(Runnable tickingRunnable) {
        // The runnable runs on the ticking thread, not the UI thread, once per loop before each
        // draw.
        this.tickingRunnable = tickingRunnable;
    }

    /**
     * Sets ticking interval
     *
     * @param tickingInterval ticking interval
     * @see TickingThread
     */
    public void setTickingInterval(long tickingInterval) {
        // The thread reads this value on every loop, so a change takes effect at the next sleep.
        this.tickingInterval = tickingInterval;
    }

    /**
     * Returns ticking interval
     *
     * @return ticking interval
     * @see TickingThread
     */
    @SuppressWarnings("unused")
    public long getTickingInterval() {
        return tickingInterval;
    }

    /**
     * Adds new {@link ConsoleActionListener}
     *
     * @param listener new {@link ConsoleActionListener}
     */
    public void addActionListener(ConsoleActionListener listener) {
        actionDetector.addActionListener(listener);
    }

    /**
     * Add new overlay to {@link ConsoleView}
     *
     * @param overlay new overlay to {@link ConsoleView}
     */
    public void addOverlay(CharLayer overlay) {
        overlays.add(overlay);
        // Redraws at once through the ticking thread, if it exists.
        this.invalidate();
    }

    /**
     * Replaces only the first occurrence of the old layer and does nothing if it is not in the
     * list; no redraw is triggered.
     */
    public void replaceOverlay(CharLayer layerToReplace, CharLayer newLayer) {
        if(overlays.contains(layerToReplace)) {
            overlays.set(overlays.indexOf(layerToReplace), newLayer);
        }
    }

    /**
     * Does not call super; it draws straight to the surface on the caller's thread. Before
     * surfaceCreated there is no thread, so nothing happens. If a frame is already being drawn,
     * forceDraw skips the call.
     */
    @Override
    public void invalidate() {
        if (tickingThread != null) {
            tickingThread.forceDraw();
        }
    }

    /**
     * Called by {@link TickingThread} to execute user's ticking logic
     */
    void tick() {
        if (tickingRunnable != null) {
            tickingRunnable.run();
        }
    }

    /**
     * Returns column or row number from pixels
     *
     * @param x amount of pixels
     * @return column or row number
     */
    int getXCoordinate(int x) {
        // Only valid after onSizeChanged has set a non-zero cell width. Example: with colWidth 30,
        // x = 95 gives 95 / 30 = column 3.
        return x / colWidth;
    }


    /**
     * Returns column or row number from pixels
     *
     * @param y amount of pixels
     * @return column or row number
     */
    int getYCoordinate(int y) {
        // Same rule for rows: with rowHeight 30, y = 61 gives row 2.
        return y / rowHeight;
    }

    /**
     * Returns main {@link CharLayer}
     *
     * @return main {@link CharLayer}
     */
    public CharLayer getMainLayer() {
        return mainLayer;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer division drops leftover pixels. Example: a 1080 px width with 36 columns gives
        // 30 px cells; a 545 px height with 18 rows gives 30 px rows, leaving 5 px unused.
        int width = this.getWidth();
        int height = this.getHeight();
        colWidth = width / cols;
        rowHeight = height / rows;
        // Text size equals the row height, so each glyph fills its row.
        paint.setTextSize(rowHeight);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad presses are turned into swipes and consumed; all other keys get the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                actionDetector.notifySwipe(Direction.TOP);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                actionDetector.notifySwipe(Direction.BOTTOM);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                actionDetector.notifySwipe(Direction.LEFT);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                actionDetector.notifySwipe(Direction.RIGHT);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int c = -1;
        // Printing keys and space yield their Unicode character, adjusted by the meta state (for
        // example Shift). Delete is sent as -1. Any other key goes to the default handling without
        // reaching the layers.
        if (event.isPrintingKey() || keyCode == KeyEvent.KEYCODE_SPACE) {
            c = event.getUnicodeChar(event.getMetaState());
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            c = -1;
        } else {
            return super.onKeyUp(keyCode, event);
        }
        mainLayer.onKeyUp(c);
        // Unlike tap events, the removed flag is not checked after key events.
        for (CharLayer layer : overlays) {
            layer.onKeyUp(c);
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Filling with black clears the previous frame, since the whole surface is repainted each
        // time.
        canvas.drawColor(Color.BLACK);

        // A new merged layer is built for every frame: first the main layer, then each overlay
        // whose removed flag is clear, in list order.
        CharLayer finalLayer = new CharLayer(this);
        finalLayer.addLayer(mainLayer);
        for (CharLayer overlay : overlays) {
            if(!overlay.isRemoved()) {
                finalLayer.addLayer(overlay);
            }
        }
        for (int col = 0; col < cols; col++) {
            for (int row = 0; row < rows; row++) {
                ConsoleChar consoleChar = finalLayer.layer[col][row];
                // Empty cells are skipped and stay black.
                if (consoleChar == null) continue;
                paint.setColor(consoleChar.getColor());
                if (consoleChar.isBold() && consoleChar.isItalic()) {
                    paint.setTypeface(typefaceBoldItalic);
                } else if (consoleChar.isBold()) {
                    paint.setTypeface(typefaceBold);
                } else if (consoleChar.isItalic()) {
                    paint.setTypeface(typefaceItalic);
                } else {
                    paint.setTypeface(typefaceRegular);
                }
                // The y argument of drawText is the text baseline, so row r is drawn at the bottom
                // of its cell. Example: row 0 with rowHeight 30 draws at y = 30.
                canvas.drawText(consoleChar.toString(), col * colWidth, (row + 1) * rowHeight, paint);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is made on each surface creation, because a finished Thread cannot be
        // started again.
        tickingThread = new TickingThread(this, holder);
        // The running flag must be set before start, or the loop would exit at once.
        tickingThread.setRunning(true);
        tickingThread.start();
        Log.d("RUN", "Started ticking thread");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        // Retries until join succeeds, so this method does not return while the thread may still
        // lock the canvas of a destroyed surface. The join can wait up to one tick interval while
        // the thread sleeps.
        while (retry) {
            try {
                tickingThread.setRunning(false);
                tickingThread.join();
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCustomGestureDetector(GestureDetectorCompat detector) {
        actionDetector.setCustomGestureDetector(detector);
    }
}
