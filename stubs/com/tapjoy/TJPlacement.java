package com.tapjoy;

/**
 * Stand-in for an ad placement: with no ad server, a request fails and content is never ready.
 */
public class TJPlacement {
    private final TJPlacementListener listener;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        listener.onRequestFailure(this, new TJError("No ad server"));
    }

    public boolean isContentReady() {
        return false;
    }

    public void showContent() {
    }
}
