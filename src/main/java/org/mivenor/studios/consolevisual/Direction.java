package org.mivenor.studios.consolevisual;

/**
 * Swipe and step directions; TOP is up the screen, BOTTOM down.
 */
public enum Direction {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
