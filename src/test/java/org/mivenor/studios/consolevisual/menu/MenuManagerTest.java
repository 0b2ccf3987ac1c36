/*
 * Opening, replacing, going back, closing and resetting menus through a MenuManager. One
 * ConsoleView is shared by the manager and a ConsoleScreen, so whatever the manager shows is what
 * the screen draws. Each menu writes its own mark at cell (0,0), which tells the tests which menu
 * is on screen.
 */
package org.mivenor.studios.consolevisual.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivenor.studios.consolevisual.ConsoleScreen;
import org.mivenor.studios.consolevisual.ConsoleView;
import org.mivenor.studios.consolevisual.components.SimpleButton;
import org.robolectric.RobolectricTestRunner;

/**
 * Menus opened, replaced, navigated back, closed and reset on a real console view.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {
    private MenuManager manager;
    private ConsoleScreen screen;
    private Menu first, second;

    private Menu menu(char mark) {
        // An empty anonymous subclass is enough to build a menu, and the mark in its layer is its
        // only content.
        Menu menu = new Menu(manager) {
        };
        menu.getLayer().setChar(0, 0, mark);
        return menu;
    }

    private char shown() {
        // Reads the first character of the first drawn row, which is the cell each test menu
        // marks.
        return screen.draw()[0].charAt(0);
    }

    @Before
    public void start() {
        ConsoleView view = ConsoleScreen.newView();
        manager = new MenuManager(view);
        screen = new ConsoleScreen(view);
        first = menu('1');
        second = menu('2');
    }

    @Test
    public void openReplacesTheMenuShownAndNavigateBackReturnsToIt() {
        manager.open(first);
        assertTrue(manager.isOpened());
        assertEquals('1', shown());
        manager.open(second);
        assertEquals('2', shown());
        manager.navigateBack();
        assertEquals('1', shown());
        // Going back with only the first menu left in history keeps that menu shown.
        manager.navigateBack();
        assertEquals('1', shown());
    }

    @Test
    public void closeHidesTheMenuAndForgetsTheHistory() {
        manager.open(first);
        manager.open(second);
        manager.close();
        assertFalse(manager.isOpened());
        // With no menu open, the marked cell draws as a space.
        assertEquals(' ', shown());
        manager.navigateBack();
        assertEquals(' ', shown());
    }

    @Test
    public void resetKeepsTheMenuOpenButForgetsTheHistory() {
        manager.open(first);
        manager.open(second);
        // Reset clears the history but leaves the second menu shown, so going back afterwards has
        // nothing to return to and '2' stays.
        manager.reset();
        manager.navigateBack();
        assertEquals('2', shown());
    }

    @Test
    public void aMenuClosedByItsOwnTapCanOpenAnother() {
        manager.open(first);
        SimpleButton<?> button = new SimpleButton<>(first.getLayer(), 5, 5, 6, 6);
        // The listener closes the menu whose button is handling the tap, then opens another from
        // inside that same tap.
        button.setOnClickListener(component -> {
            manager.close();
            manager.open(second);
        });
        first.getLayer().addComponent(button);
        // Tapping (5,5) hits the button and runs its listener, and the second menu's mark then
        // shows.
        screen.tap(5, 5);
        assertEquals('2', shown());
    }
}
