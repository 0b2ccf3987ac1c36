package com.tapjoy;

/**
 * Stand-in for the ad SDK's connection callbacks.
 */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
