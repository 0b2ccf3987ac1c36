/*
 * Why a running game stopped: no residents left, or a repeated configuration.
 */
package org.mivenor.studios.consolelife;

public enum EndGameReason {
    EMPTY_FIELD,
    PERIODIC_CONFIGURATION
}
