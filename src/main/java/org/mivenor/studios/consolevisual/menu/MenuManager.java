/*
 * Shows one menu at a time as an overlay on the ConsoleView, keeping earlier menus on a stack that
 * open pushes and navigateBack pops, swapping overlays each time.
 */
package org.mivenor.studios.consolevisual.menu;

import java.util.LinkedList;

import org.mivenor.studios.consolevisual.ConsoleView;

public class MenuManager {
    private LinkedList<Menu> stack = new LinkedList<>();
    private Menu current;
    private ConsoleView consoleView;

    public MenuManager(ConsoleView consoleView) {
        this.consoleView = consoleView;
    }

    public void open(Menu menu) {
        if(!isOpened()) {
            consoleView.addOverlay(menu.getLayer());
        } else if(current != menu) {
            stack.push(current);
            consoleView.replaceOverlay(current.getLayer(), menu.getLayer());
        }
        current = menu;
    }

    public void close() {
        if(current != null) {
            // Only the shown menu is closed; stacked menus are discarded without their own close.
            current.close();
            current = null;
            stack.clear();
        }
    }

    public void navigateBack() {
        if(stack.isEmpty()) return;
        Menu old = current;
        current = stack.pop();
        consoleView.replaceOverlay(old.getLayer(), current.getLayer());
    }

    public ConsoleView getView() {
        return consoleView;
    }

    public boolean isOpened() {
        return current != null;
    }

    public void reset() {
        stack.clear();
    }
}
