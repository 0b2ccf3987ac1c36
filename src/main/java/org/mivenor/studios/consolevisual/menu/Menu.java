/*
 * Base for menus that each own a CharLayer built on the manager's ConsoleView; the manager shows
 * that layer as an overlay and close shuts it.
 */
package org.mivenor.studios.consolevisual.menu;

import android.content.Context;

import org.mivenor.studios.consolevisual.CharLayer;

public abstract class Menu {
    protected CharLayer layer;
    protected MenuManager menuManager;

    public Menu(MenuManager menuManager) {
        this.menuManager = menuManager;
        this.layer = new CharLayer(menuManager.getView());
    }

    public void close() {
        layer.close();
    }

    public CharLayer getLayer() {
        return layer;
    }

    protected Context getContext() {
        return menuManager.getView().getContext();
    }
}
