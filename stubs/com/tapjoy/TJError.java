package com.tapjoy;

/**
 * Stand-in for an ad request's error.
 */
public class TJError {
    public final String message;

    TJError(String message) {
        this.message = message;
    }
}
