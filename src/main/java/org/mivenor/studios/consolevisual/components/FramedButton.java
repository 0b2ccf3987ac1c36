/*
 * Button that draws a rectangle of one character around its cells, in a released or a pressed
 * border color, and then lets SimpleButton center the text on top. Naming itself as the type
 * argument makes the inherited text setters return FramedButton for chaining.
 */
package org.mivenor.studios.consolevisual.components;

import android.graphics.Color;

import org.mivenor.studios.consolevisual.CharLayer;

public class FramedButton extends SimpleButton<FramedButton> {
    private int borderColor  = Color.WHITE;
    private int borderPressedColor = Color.WHITE;

    private char borderChar = '+';

    public FramedButton(CharLayer layer, int start_x, int start_y, int end_x, int end_y) {
        super(layer, start_x, start_y, end_x, end_y);
    }

    /**
     * These setters only store values; the new look appears on the next draw or tap.
     */
    public FramedButton setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public FramedButton setBorderPressedColor(int borderPressedColor) {
        this.borderPressedColor = borderPressedColor;
        return this;
    }

    public FramedButton setBorderChar(char borderChar) {
        this.borderChar = borderChar;
        return this;
    }

    @Override
    protected void drawReleased(int start_x, int start_y, int end_x, int end_y) {
        // The border is drawn first so that the text, drawn afterwards by super, wins any cell the
        // two share, as on a one-row button.
        layer.setColor(borderColor);
        layer.drawRect(start_x, start_y, end_x, end_y, borderChar);
        super.drawReleased(start_x, start_y, end_x, end_y);
    }

    @Override
    protected void drawPressed(int start_x, int start_y, int end_x, int end_y) {
        layer.setColor(borderPressedColor);
        layer.drawRect(start_x, start_y, end_x, end_y, borderChar);
        super.drawPressed(start_x, start_y, end_x, end_y);
    }
}
