/*
 * Button that prints an optional label centered in its rectangle, in one color when released and
 * another when pressed. The type parameter is the concrete subclass, so setters return that type
 * and calls chain from any subclass.
 */
package org.mivenor.studios.consolevisual.components;

import android.graphics.Color;
import android.graphics.Rect;

import org.mivenor.studios.consolevisual.CharLayer;

public class SimpleButton<T extends SimpleButton<T>> extends Button {
    private String text;
    private int textColor = Color.WHITE;
    private int textPressedColor = Color.WHITE;
    /**
     * Unchecked cast to the self type; it holds as long as each subclass names itself as T.
     */
    private final T THIS = (T) this;

    public SimpleButton(CharLayer layer, int start_x, int start_y, int end_x, int end_y) {
        super(layer, start_x, start_y, end_x, end_y);
    }

    //methods should return this object to use builder pattern
    public T setText(String text) {
        this.text = text;
        return THIS;
    }

    public T setTextColor(int textColor) {
        this.textColor = textColor;
        return THIS;
    }

    public T setTextPressedColor(int textPressedColor) {
        this.textPressedColor = textPressedColor;
        return THIS;
    }

    @Override
    public void draw() {
        Rect bounds = getBounds();
        drawReleased(bounds.left, bounds.top, bounds.right - 1, bounds.bottom - 1);
    }

    @Override
    protected void drawReleased(int start_x, int start_y, int end_x, int end_y) {
        layer.setColor(textColor);
        drawText(start_x, start_y, end_x, end_y);
    }

    @Override
    protected void drawPressed(int start_x, int start_y, int end_x, int end_y) {
        layer.setColor(textPressedColor);
        drawText(start_x, start_y, end_x, end_y);
    }

    private void drawText(int start_x, int start_y, int end_x, int end_y) {
        // With no label, nothing is drawn and only the layer color changes.
        if (text == null) {
            return;
        }
        // Example: columns 0..9 and the label OK give 0 + (9 - 0 - 2 + 1) / 2 = 4, so the label
        // fills columns 4 and 5. Rows 0..2 put it on row 1, and an even row count such as 0..3
        // picks the upper middle row, 1.
        int x = start_x + (end_x - start_x - text.length() + 1) / 2;
        int y = start_y + (end_y - start_y) / 2;
        layer.print(x, y, text);
    }

    public String getText() {
        return text;
    }
}
