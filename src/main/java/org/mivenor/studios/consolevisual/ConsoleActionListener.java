/*
 * Receives console input in grid cells. Returning true from isRemoved makes the detector drop the
 * listener.
 */
package org.mivenor.studios.consolevisual;

public interface ConsoleActionListener {
    void onTapDown(int column, int row);

    void onTapUp(int column, int row);

    void onTap(int column, int row);

    void onDoubleTap();

    void onSwipe(Direction direction);

    boolean isRemoved();
}
