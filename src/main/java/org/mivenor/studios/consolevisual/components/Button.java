/*
 * Turns tap events into a pressed or released look and a click callback for rectangular buttons;
 * subclasses do the drawing. A tap-down draws the pressed look and a tap-up draws the released
 * one. A full tap runs the listener first and then restores the released look. Each handler
 * invalidates the layer after it redraws.
 */
package org.mivenor.studios.consolevisual.components;

import org.mivenor.studios.consolevisual.CharLayer;

public abstract class Button extends Component {
    /**
     * Optional; while it is null, a tap only redraws the button.
     */
    private OnClickListener listener;

    public Button(CharLayer layer, int start_x, int start_y, int end_x, int end_y) {
        super(layer, start_x, start_y, end_x, end_y);
        // Nothing is drawn here: subclass fields are not yet set, so the released look is drawn
        // when the button is added to its layer.
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    private void click() {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    @Override
    public void onTapDown(int x, int y) {
        // bounds keeps right and bottom one past the last cell, so subtracting 1 gives the
        // inclusive corners that the draw methods expect.
        drawPressed(bounds.left, bounds.top, bounds.right - 1, bounds.bottom - 1);
        getLayer().invalidate();
    }

    @Override
    public void onTapUp(int x, int y) {
        drawReleased(bounds.left, bounds.top, bounds.right - 1, bounds.bottom - 1);
        getLayer().invalidate();
    }

    @Override
    public void onTap(int x, int y) {
        click();
        drawReleased(bounds.left, bounds.top, bounds.right - 1, bounds.bottom - 1);
        getLayer().invalidate();
    }

    protected abstract void drawPressed(int start_x, int start_y, int end_x, int end_y);
    protected abstract void drawReleased(int start_x, int start_y, int end_x, int end_y);
}
