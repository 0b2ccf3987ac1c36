/*
 * Shows an animated field inside a component's bounds. draw() paints the current field without
 * changing it. Each run() blanks the bounds, advances the field one step and paints the result in
 * cyan. Taps are ignored, and a null field draws nothing.
 */
package org.mivenor.studios.consolelife.menu;

import android.graphics.Color;
import android.graphics.Rect;

import org.mivenor.studios.consolelife.Field;
import org.mivenor.studios.consolevisual.CharLayer;
import org.mivenor.studios.consolevisual.components.Component;

public class GameDemo extends Component implements Runnable {
    private Field field;
    public GameDemo(CharLayer layer, int sC, int sR, int eC, int eR) {
        super(layer, sC, sR, eC, eR);
    }

    @Override
    public void draw() {
        Rect r = getBounds();
        if (field != null) {
            layer.drawArray(r.left, r.top, field.asArray());
        }
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public void onTapDown(int x, int y) {
    }

    @Override
    public void onTapUp(int x, int y) {
    }

    @Override
    public void run() {
        Rect r = getBounds();
        // drawFilledRect includes both end cells, so one is taken off right and bottom to stay
        // inside the bounds. Cells are set to '\0' rather than left null.
        layer.drawFilledRect(r.left, r.top, r.right - 1, r.bottom - 1, '\0');
        if (field != null) {
            // The field is replaced by its next step, so every call to run advances exactly one
            // generation.
            field = field.nextStep();
            layer.setColor(Color.CYAN);
            layer.drawArray(r.left, r.top, field.asArray());
        }
    }

    public void setField(Field field) {
        this.field = field;
    }
}
