/*
 * Moving a Point and wrapping it into bounds, both changing it in place. Moves use screen
 * coordinates: TOP lowers y and BOTTOM raises it.
 */
package org.mivenor.studios.consolevisual.math;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivenor.studios.consolevisual.Direction;
import org.robolectric.RobolectricTestRunner;

/**
 * Point's moves and its wrapping into bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class PointTest {
    @Test
    public void moveStepsAlongADirectionByTheOffset() {
        Point point = new Point(5, 5);
        // LEFT by 3 from (5,5) lowers x to 2 and leaves y at 5.
        point.move(Direction.LEFT, 3);
        assertEquals(new Point(2, 5), point);
        point.move(Direction.TOP, 2);
        assertEquals(new Point(2, 3), point);
        point.move(Direction.RIGHT, 1);
        point.move(Direction.BOTTOM, 4);
        assertEquals(new Point(3, 7), point);
        // An offset of zero leaves the point where it was.
        point.move(Direction.BOTTOM, 0);
        assertEquals(new Point(3, 7), point);
    }

    @Test
    public void toBoundsWrapsEachAxisToTheOtherEdge() {
        Point point = new Point(-1, 10);
        // Bounds are inclusive and wrap: x at -1 goes to the right edge 9, and y at 10 goes to the
        // top edge 0.
        point.toBounds(0, 0, 9, 9);
        assertEquals(new Point(9, 0), point);
        point = new Point(10, -1);
        point.toBounds(0, 0, 9, 9);
        assertEquals(new Point(0, 9), point);
        point = new Point(11, 4);
        // With a Rect, x at 11 lies past right 10 and wraps to left 2, while y at 4 stays inside.
        point.toBounds(new Rect(2, 2, 10, 10));
        assertEquals(new Point(2, 4), point);
    }
}
