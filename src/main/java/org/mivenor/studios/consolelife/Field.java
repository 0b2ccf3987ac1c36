/*
 * Holds one grid of the cellular game, indexed [x][y], with residents stored as '+' and empty
 * cells as 0. nextStep builds the next generation into a new Field: a cell is born with exactly
 * three neighbours and survives with two or three. Neighbours are counted through the bounded
 * neighbour points. equals and isEmpty let callers detect repeated and extinct boards.
 */
package org.mivenor.studios.consolelife;

import org.mivenor.studios.consolevisual.math.Point;

public class Field {
    private final char[][] chars;
    private static final char RESIDENT_CHAR = '+';
    private int width;

    private int height;

    public Field(int width, int height) {
        this.width = width;
        this.height = height;
        // Every cell starts 0, so a new field starts empty.
        this.chars = new char[width][height];
    }

    /**
     * Toggles one cell; an index outside width or height throws ArrayIndexOutOfBoundsException.
     */
    public void inverseChar(int x, int y) {
        if (chars[x][y] == RESIDENT_CHAR)
            chars[x][y]=0;
        else
            chars[x][y] = RESIDENT_CHAR;
    }

    /**
     * Returns the live array rather than a copy, so writes through it change this field.
     */
    public char[][] asArray() {
        return chars;
    }

    public Field nextStep() {
        // Writing into a separate field keeps every count reading the old generation; updating
        // chars in place would let earlier cells change the counts of later ones.
        Field result = new Field(width, height);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                boolean hasResident = chars[x][y] == RESIDENT_CHAR;
                int neighboursCount = getNeighboursCount(x, y);
                // Если в клетке нет жильца, но у него ровно три соседа — в ней появляется жилец
                if (!hasResident && neighboursCount == 3)
                    result.chars[x][y] = RESIDENT_CHAR;
                // В клетке, в которой есть житель, остаются жильцы только если у него 2 или 3 соседа, иначе клетка опустеет
                if (hasResident && (neighboursCount == 2 || neighboursCount == 3))
                    result.chars[x][y] = RESIDENT_CHAR;
            }
        }
        return result;
    }

    private Point[] getNeighbours(int x, int y) {
        Point[] result = {
                new Point(x - 1, y - 1),
                new Point(x, y - 1),
                new Point(x + 1, y - 1),
                new Point(x + 1, y),
                new Point(x + 1, y + 1),
                new Point(x, y + 1),
                new Point(x - 1, y + 1),
                new Point(x - 1, y)
        };
        // getNeighboursCount indexes chars with these points directly, so each must end within
        // 0..width-1 and 0..height-1; toBounds is given exactly those limits.
        for (Point point : result)
            point.toBounds(0, 0, width - 1, height - 1);
        return result;
    }

    private int getNeighboursCount(int x, int y) {
        Point[] neighbours = getNeighbours(x, y);
        int result = 0;
        for (Point point : neighbours)
            if (chars[point.x][point.y] == RESIDENT_CHAR)
                result++;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two fields are equal only if they have the same size and the same char in every cell.
        // For example, a 3x3 field with a resident at (1,1) differs from one with it at (1,2).
        if (obj instanceof Field) {
            Field that = (Field) obj;
            if (that.height != height || that.width != width)
                return false;
            for (int x = 0; x < width; x++)
                for (int y = 0; y < height; y++)
                    if (that.chars[x][y] != chars[x][y])
                        return false;
            return true;
        } else return false;
    }

    /**
     * A cell counts as filled when it holds any nonzero char, not only the resident char.
     */
    public boolean isEmpty() {
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                if (chars[x][y] != 0)
                    return false;
        return true;
    }
}
