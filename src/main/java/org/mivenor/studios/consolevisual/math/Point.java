/*
 * A mutable integer grid coordinate that can be shifted by offsets or by unit steps in a
 * direction, and wrapped around a rectangle. TOP maps to -1 in y, so y grows downward as it does
 * on the screen.
 */
package org.mivenor.studios.consolevisual.math;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

import org.mivenor.studios.consolevisual.Direction;

public class Point {
    private static Map<Direction, Point> directions = new HashMap<Direction, Point>() {{
        put(Direction.LEFT, new Point(-1, 0));
        put(Direction.TOP, new Point(0, -1));
        put(Direction.RIGHT, new Point(1, 0));
        put(Direction.BOTTOM, new Point(0, 1));
    }};

    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point another) {
        x = another.x;
        y = another.y;
    }

    public void move(int x, int y) {
        this.x += x;
        this.y += y;
    }

    public void move(Direction direction, int offset) {
        Point point = directions.get(direction);
        // Moves one unit per step, so an offset of 3 to the LEFT subtracts 3 from x. An offset of
        // 0 or less leaves the point unchanged.
        for (int i = 0; i < offset; i++) {
            move(point.x, point.y);
        }
    }

    public void toBounds(Rect bounds) {
        toBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void toBounds(int start_x, int start_y, int end_x, int end_y) {
        // A coordinate that leaves the range is wrapped back in from the other side: with 0..9, x
        // = -1 becomes 9 and x = 10 becomes 0.
        if (x < start_x) {
            x = (x - start_x + 1) + end_x;
        }
        if (x > end_x) {
            x = start_x + (x - end_x - 1);
        }
        if (y < start_y) {
            y = (y - start_y + 1) + end_y;
        }
        if (y > end_y) {
            y = start_y + (y - end_y - 1);
        }
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof Point) && x == ((Point) other).x && y == ((Point) other).y;
    }
}
