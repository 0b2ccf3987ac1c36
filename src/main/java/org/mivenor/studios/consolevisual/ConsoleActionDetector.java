/*
 * Turns touches on a ConsoleView into grid-cell events for the registered listeners. It installs
 * itself as the view's touch listener. A down sends onTapDown, and an up sends onTapUp to all
 * listeners, then onTap if a down came first. Every event is also fed to a GestureDetectorCompat,
 * which reports flings as swipes and double taps, and to an optional custom detector. Each
 * dispatch loop drops listeners that report isRemoved before delivering to the rest.
 */
package org.mivenor.studios.consolevisual;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConsoleActionDetector extends GestureDetector.SimpleOnGestureListener {
    private List<ConsoleActionListener> listeners = new ArrayList<>();
    private GestureDetectorCompat gestureDetector, customGestureDetector;
    ConsoleActionDetector(final ConsoleView consoleView) {
        gestureDetector = new GestureDetectorCompat(consoleView.getContext(), this);
        consoleView.setOnTouchListener(new View.OnTouchListener() {
            // tap is set on each down and cleared on the up that follows, so one press yields at
            // most one onTap. Moves do not clear it, so a drag still ends in a tap at the release
            // cell.
            private boolean tap = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates are converted by the view into column and row.
                    int x = consoleView.getXCoordinate((int)event.getRawX());
                    int y = consoleView.getYCoordinate((int)event.getRawY());
                    Iterator<ConsoleActionListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        ConsoleActionListener listener = iterator.next();
                        if (listener.isRemoved()) {
                            // Iterator.remove prunes the list during iteration without a
                            // ConcurrentModificationException.
                            iterator.remove();
                        } else listener.onTapDown(x, y);
                    }
                    tap = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int x = consoleView.getXCoordinate((int)event.getRawX());
                    int y = consoleView.getYCoordinate((int)event.getRawY());
                    Iterator<ConsoleActionListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        ConsoleActionListener listener = iterator.next();
                        if (listener.isRemoved()) {
                            iterator.remove();
                        } else listener.onTapUp(x, y);
                    }
                    if (tap) {
                        tap = false;
                        // A separate pass after all onTapUp calls means every listener sees the
                        // tap-up before any listener sees the tap.
                        iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            ConsoleActionListener listener = iterator.next();
                            if (listener.isRemoved()) {
                                iterator.remove();
                            } else listener.onTap(x, y);
                        }
                    }
                }
                // Every event, including moves, goes to the gesture detector, which needs the
                // whole stream to spot flings and double taps. Returning true keeps the view
                // receiving the rest of each gesture.
                gestureDetector.onTouchEvent(event);
                if (customGestureDetector != null)
                    customGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The double tap carries no position; listeners only learn that it happened.
                Iterator<ConsoleActionListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ConsoleActionListener listener = iterator.next();
                    if (listener.isRemoved()) {
                        iterator.remove();
                    } else listener.onDoubleTap();
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    void addActionListener(ConsoleActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The axis with the larger speed wins, and a tie counts as vertical. Velocities (-300,
        // 100) give LEFT. Screen y grows downward, so a positive velocityY is BOTTOM.
        boolean horizontal = Math.abs(velocityX) > Math.abs(velocityY);
        Direction direction = horizontal ?
                velocityX > 0 ? Direction.RIGHT : Direction.LEFT :
                velocityY > 0 ? Direction.BOTTOM : Direction.TOP;
        notifySwipe(direction);
        return true;
    }

    void notifySwipe(Direction direction) {
        for (Iterator<ConsoleActionListener> iterator = listeners.iterator(); iterator.hasNext();) {
            ConsoleActionListener listener = iterator.next();
            if (listener.isRemoved()) {
                iterator.remove();
            } else {
                listener.onSwipe(direction);
            }
        }
    }

    /**
     * The custom detector gets each event after the built-in one; passing null turns it off.
     */
    void setCustomGestureDetector(GestureDetectorCompat customGestureDetector) {
        this.customGestureDetector = customGestureDetector;
    }
}
