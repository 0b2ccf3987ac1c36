/*
 * Runs a loop on its own thread that, while the running flag is set, locks the surface canvas,
 * calls ConsoleView.tick() and then draw(), posts the frame and sleeps. forceDraw lets other
 * threads draw between ticks without ticking. The shared flag `locked` lets only one of the loop
 * or forceDraw hold the canvas at a time; whichever finds it taken skips its frame rather than
 * waiting.
 */
package org.mivenor.studios.consolevisual;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Thread that draws view and executes user's ticking logic in ConsoleView
 */
class TickingThread extends Thread {
    private ConsoleView consoleView;
    private SurfaceHolder surfaceHolder;
    /**
     * Volatile because the UI thread writes it while the loop reads it.
     */
    private volatile boolean running;
    private final AtomicBoolean locked = new AtomicBoolean();

    TickingThread(ConsoleView consoleView, SurfaceHolder holder) {
        this.consoleView = consoleView;
        surfaceHolder = holder;
    }

    @Override
    public void run() {
        long time = System.nanoTime();
        while (running) {
            Canvas canvas = null;
            // If forceDraw holds the lock, this iteration skips both tick and draw.
            if(locked.compareAndSet(false, true)) {
                try {
                    canvas = surfaceHolder.lockCanvas();
                    synchronized (canvas) {
                        consoleView.tick();
                        consoleView.draw(canvas);
                    }
                } catch (Exception e) {
                    // A failing frame is logged so the loop keeps running.
                    Log.e("TickingThread", "Frame failed", e);
                } finally {
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                    // Released in finally, so an exception cannot leave drawing blocked for good.
                    locked.set(false);
                }
            }
            // The elapsed time covers the frame just drawn. The sleep is the interval unless the
            // frame took longer. Example: interval 100 and a 20 ms frame give a 100 ms sleep; a
            // 150 ms frame gives a 150 ms sleep.
            long delta = (System.nanoTime() - time) / 1000000;
            long interval = consoleView.getTickingInterval();
            long sleep = delta < interval ? interval : delta;
            try {
                sleep(sleep);
            } catch (InterruptedException ignored) {
            }
            time = System.nanoTime();
            System.out.print(".");
        }
    }

    /**
     * Runs on the caller's thread and returns at once without drawing if the loop or another
     * forceDraw holds the canvas; it never calls tick.
     */
    void forceDraw() {
        if(!locked.compareAndSet(false, true)) return;
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            synchronized (canvas) {
                consoleView.draw(canvas);
            }
        } catch (Exception e) {
            Log.e("TickingThread", "Frame failed", e);
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            locked.set(false);
        }
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    boolean isRunning() {
        return running;
    }
}
