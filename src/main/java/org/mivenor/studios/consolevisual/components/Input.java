/*
 * A single text field that collects key codes into a string and draws that string, or a
 * placeholder when it is empty, inside its rectangle. Each draw clears the area, prints the text
 * with a cursor character appended and then schedules itself again through the layer so the cursor
 * blinks. The cursor shows only while the layer's keyboard is up, this input has focus and the
 * blink phase is on. A tap-down opens the keyboard, and key-up events edit the text.
 */
package org.mivenor.studios.consolevisual.components;

import android.graphics.Color;

import org.mivenor.studios.consolevisual.CharLayer;

//component which receives text from the keyboard
public class Input extends Component {
    private static final int CURSOR_DELAY = 300;
    private static final char CURSOR_CHARACTER = 0x2588;

    private String placeholder = "";
    private String text = "";
    private int placeholderColor = Color.LTGRAY;
    private int textColor = Color.WHITE;
    private boolean cursorVisible = true;
    /**
     * Starts at -1 so the first draw always toggles the blink phase, which turns the cursor off
     * first.
     */
    private long lastCursorChangeState = -1;
    /**
     * Keeps only one redraw pending at a time, so draws from setters or key events start no extra
     * timers.
     */
    private boolean delayPosted = false;

    private int height;
    private int width;

    public Input(CharLayer layer, int start_x, int start_y, int end_x, int end_y) {
        super(layer, start_x, start_y, end_x, end_y);
        height = end_y - start_y + 1;
        width = end_x - start_x + 1;
    }

    public void setPlaceholder(String placeholder, int placeholderColor) {
        if (placeholder.length() > getMaxLength()) {
            throw new RuntimeException("Placeholder text is longer than this input can accept");
        }
        this.placeholder = placeholder;
        this.placeholderColor = placeholderColor;
        draw();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        draw();
    }

    @Override
    public void draw() {
        // The phase toggles at most once per CURSOR_DELAY, however often draw is called.
        if (System.currentTimeMillis() - lastCursorChangeState >= CURSOR_DELAY) {
            cursorVisible = !cursorVisible;
            lastCursorChangeState = System.currentTimeMillis();
        }

        boolean showCursor = layer.isKeyboardShown() && isFocused() && cursorVisible;

        String rendered;
        if (text.isEmpty()) {
            rendered = placeholder;
            layer.setColor(placeholderColor);
        } else {
            rendered = showCursor ? text + CURSOR_CHARACTER : text;
            layer.setColor(textColor);
        }

        //clear background
        layer.drawFilledRect(
                bounds.left, bounds.top,
                bounds.right - 1, bounds.bottom - 1,
                ' '
        );
        layer.print(
                bounds.left, bounds.top,
                bounds.right - 1, bounds.bottom - 1,
                rendered
        );

        // With empty text the placeholder was printed instead, so the cursor overwrites its first
        // cell.
        if (showCursor && text.isEmpty()) {
            layer.setColor(textColor);
            layer.setChar(bounds.left, bounds.top, CURSOR_CHARACTER);
        }

        if (!delayPosted) {
            delayPosted = true;
            layer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayPosted = false;
                    draw();
                }
            }, CURSOR_DELAY);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        if (text.length() > getMaxLength()) {
            throw new RuntimeException("Placeholder text is longer than this input can accept");
        }
        this.text = text;
        draw();
    }

    @Override
    public void onTap(int x, int y) {

    }

    @Override
    public void onTapDown(int x, int y) {
        layer.showKeyboard();
    }

    @Override
    public void onTapUp(int x, int y) {

    }

    @Override
    public void onKeyUp(int keyCode) {
        // A positive code is appended as a character, but only while the text is under the length
        // limit. Zero or a negative code removes the last character and does nothing on empty
        // text.
        if (keyCode > 0) {
            if (text.length() < getMaxLength()) {
                text += (char) keyCode;
            }
        } else {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        }
        draw();
    }

    /**
     * One cell is held back for the cursor: a 5x2 area accepts 9 characters.
     */
    public int getMaxLength() {
        //don't forget about cursor
        return width * height - 1;
    }
}
