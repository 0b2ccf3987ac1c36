/*
 * Holds a grid of character cells, indexed [column][row] and sized from the ConsoleView, plus the
 * components drawn on it. Every drawing call ends in setChar, which stamps the current color, bold
 * and italic state onto a new cell. addComponent draws a component once. The package-level tap
 * methods route a grid point to every component whose bounds contain it, with coordinates relative
 * to that component. addLayer copies another layer's non-null cells onto this one. Separate flags
 * track the soft keyboard, pending delayed posts and whether the layer is marked removed.
 */
package org.mivenor.studios.consolevisual;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import org.mivenor.studios.consolevisual.components.Component;

public class CharLayer {
    private Component focused;
    /**
     * A null entry means an empty cell. addLayer skips nulls, so only set cells of a merged layer
     * cover this one.
     */
    protected ConsoleChar[][] layer;
    /**
     * color, bold and italic apply only to cells set afterwards; changing them never alters cells
     * already drawn.
     */
    private int color = Color.WHITE;
    private boolean bold = false;
    private boolean removed;
    private boolean italic = false;
    private boolean keyboardShown = false, delayPosted = false;
    private ConsoleView consoleView;
    private List<Component> components = new ArrayList<>();
    private int rows, cols;
    public CharLayer(ConsoleView view) {
        consoleView = view;
        cols = view.getCols();
        rows = view.getRows();
        layer = new ConsoleChar[cols][rows];
    }

    public void addComponent(Component component) {
        components.add(component);
        // The component is drawn once, at add time. Later redraws are up to the component or its
        // owner.
        component.draw();
        invalidate();
    }

    public void removeComponent(Component component) {
        // Removing a component stops its taps but leaves its drawn characters in the grid.
        components.remove(component);
        invalidate();
    }

    public void invalidate() {
        consoleView.invalidate();
    }

    /**
     * Empties every cell and removes the components, so they no longer take taps.
     */
    public void clear() {
        // The focused component is not reset here, and the view is not invalidated.
        components.clear();
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                layer[i][j] = null;
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setChar(int col, int row, char c) {
        // There is no bounds check; a column or row outside the grid throws
        // ArrayIndexOutOfBoundsException.
        layer[col][row] = new ConsoleChar(c, color, bold, italic);
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public char getChar(int col, int row) {
        ConsoleChar consoleChar = layer[col][row];
        // Empty cells and cells explicitly set to '\0' both read back as '\0'.
        return consoleChar == null ? '\0' : consoleChar.getChar();
    }

    public void print(int startColumn, int row, String string) {
        int column = startColumn;
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == '\n') {
                // Setting the column to -1 lets the column++ below start the next character at
                // column 0 on the next row.
                column = -1;
                row++;
            } else {
                // Wraps past the right edge. With 10 columns, printing "abcd" from column 8 puts a
                // and b at 8 and 9, then c and d at columns 0 and 1 of the next row. Rows are not
                // checked.
                if (column >= cols) {
                    row++;
                    column = 0;
                }
                setChar(column, row, string.charAt(i));
            }
            column++;
        }
    }

    public void print(int startColumn, int startRow, int endColumn, int endRow, String string) {
        // Cuts the string into rows of the box width. With width 4, "abcdefghij" gives (10 + 3) /
        // 4 = 3 rows: "abcd", "efgh", "ij". An empty string draws nothing.
        int rowSize = endColumn - startColumn + 1;
        int numRows = (string.length() + rowSize - 1) / rowSize;
        String[] array = new String[numRows];
        for (int i = 0, index = 0; i < string.length(); i += rowSize, index++) {
            array[index] = string.substring(i, Math.min(string.length(), i + rowSize));
        }
        drawArray(startColumn, startRow, array);
    }

    /**
     * The outer index is the column and the inner index the row, matching the grid. The String[]
     * overload below is row-first instead.
     */
    public void drawArray(int startColumn, int startRow, char[][] array) {
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
                setChar(startColumn + i, startRow + j, array[i][j]);
            }
        }
    }

    /**
     * Usage:
     * <pre>
     *     String[] array = new String[] {
     *         "          ",
     *         "          ",
     *         "          "
     *     };
     *
     *     drawArray(0, 0, array);
     * </pre>
     */
    public void drawArray(int startColumn, int startRow, String[] array) {
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length(); j++) {
                // Each string is one row, and j steps across its columns.
                setChar(startColumn + j, startRow + i, array[i].charAt(j));
            }
        }
    }

    public void drawFilledRect(int left, int top, int right, int bottom, char c) {
        for (int x = left; x <= right; x++) {
            for (int y = top; y <= bottom; y++) {
                setChar(x, y, c);
            }
        }
    }

    public void drawRect(int left, int top, int right, int bottom, char c) {
        drawFilledRect(left, top, right, bottom, c);
        // The inside is overwritten with spaces, not emptied. When width or height is 2 or less,
        // this inner call sets nothing.
        drawFilledRect(left + 1, top + 1, right - 1, bottom - 1, ' ');
    }

    public void drawRect(int left, int top, int right, int bottom, char c, boolean fill) {
        if (fill) {
            drawRect(left, top, right, bottom, c);
        } else {
            // Without fill, only border cells are set and the inside keeps whatever it held.
            for (int x = left; x <= right; x++) {
                for (int y = top; y <= bottom; y++) {
                    if (x == left || x == right || y == top || y == bottom) {
                        setChar(x, y, c);
                    }
                }
            }
        }
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    public void close() {
        // Closing only marks the layer removed; nothing is cleared or detached here.
        setRemoved(true);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)consoleView.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        keyboardShown = true;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void hideKeyboard() {
        // This acts only after showKeyboard, so calling it on every tap down costs nothing when
        // the keyboard is hidden.
        if (!keyboardShown)
            return;
        InputMethodManager imm = (InputMethodManager)consoleView.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(consoleView.getWindowToken(), 0);
        keyboardShown = false;
    }

    void addLayer(CharLayer layer) {
        // Both layers must have the same size, because cells are copied index for index.
        if (layer.getCols() != cols || layer.getRows() != rows)
            throw new RuntimeException("Dimensions do not match");
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                ConsoleChar consoleChar = layer.layer[i][j];
                if (consoleChar != null) {
                    this.layer[i][j] = consoleChar;
                }
            }
        }
    }

    public void postDelayed(final Runnable runnable, int delay) {
        // A view with no Handler drops the runnable without running it. delayPosted stays true
        // from posting until the runnable starts.
        if (consoleView.getHandler() != null) {
            delayPosted = true;
            consoleView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayPosted = false;
                    runnable.run();
                }
            }, delay);
        }
    }

    public void setFocused(Component focused) {
        this.focused = focused;
    }

    void onTapDown(int x, int y) {
        // Any tap down hides a keyboard shown by this layer before the components see the tap.
        hideKeyboard();
        for (Component component : components) {
            Rect bounds = component.getBounds();
            // Rect.contains excludes the right and bottom edges. Every matching component gets the
            // event, including overlapping ones.
            if (bounds.contains(x, y)) {
                component.onTapDown(x - bounds.left, y - bounds.top);
            }
        }
    }

    void onTapUp(int x, int y) {
        for (Component component : components) {
            Rect bounds = component.getBounds();
            if (bounds.contains(x, y)) {
                component.onTapUp(x - bounds.left, y - bounds.top);
            }
        }
    }

    void onTap(int x, int y) {
        for (Component component : components) {
            Rect bounds = component.getBounds();
            if (bounds.contains(x, y)) {
                // With overlapping components, the last matching one in the list ends up focused.
                focused = component;
                component.onTap(x - bounds.left, y - bounds.top);
            }
        }
    }

    void onKeyUp(int keyCode) {
        // Key events go only to the focused component and are dropped when nothing has focus.
        if (focused != null)
            focused.onKeyUp(keyCode);
    }

    void setRemoved(boolean removed) {
        this.removed = removed;
    }

    boolean isRemoved() {
        return removed;
    }

    public Component getFocused() {
        return focused;
    }
}
