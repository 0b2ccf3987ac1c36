package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy ad SDK, which no registry here serves. There is no ad server, so a
 * connection always fails, and no placement ever has content to show.
 */
public class Tapjoy {
    private Tapjoy() {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                               TJConnectListener listener) {
        listener.onConnectFailure();
    }

    public static boolean isConnected() {
        return false;
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
