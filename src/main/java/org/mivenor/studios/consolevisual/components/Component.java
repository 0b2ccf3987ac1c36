/*
 * Base for widgets placed on a character layer: it holds the layer, the rectangle of cells it
 * covers and a free tag. Focus is stored by the layer and checked by identity.
 */
package org.mivenor.studios.consolevisual.components;

import android.graphics.Rect;

import org.mivenor.studios.consolevisual.CharLayer;

abstract public class Component {
    protected CharLayer layer;
    Rect bounds;
    private Object tag;

    public Component(CharLayer layer, int start_x, int start_y, int end_x, int end_y) {
        this.layer = layer;
        // The constructor takes inclusive end cells and Rect ends are exclusive, so columns 2..5
        // give right 6 and width 4.
        bounds = new Rect(start_x, start_y, end_x + 1, end_y + 1);
    }

    public CharLayer getLayer() {
        return layer;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void requireFocus() {
        layer.setFocused(this);
    }

    public boolean isFocused() {
        return layer.getFocused() == this;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void onKeyUp(int keyCode) {}

    //method called while drawing
    public abstract void draw();
    public abstract void onTap(int x, int y);
    public abstract void onTapDown(int x, int y);
    public abstract void onTapUp(int x, int y);

    public interface OnClickListener {
        void onClick(Component component);
    }
}
