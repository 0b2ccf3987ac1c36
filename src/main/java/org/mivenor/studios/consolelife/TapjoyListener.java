/*
 * A single instance serves as both the Tapjoy connect listener and the placement listener in
 * MainActivity. Every callback is empty, so connection results, content readiness and reward or
 * purchase requests get no reaction here. MainActivity instead checks isConnected before
 * requesting content and isContentReady before showing it.
 */
package org.mivenor.studios.consolelife;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class TapjoyListener implements TJConnectListener, TJPlacementListener {
    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onConnectFailure() {

    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {

    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {

    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {

    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {

    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {

    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

    }

    @Override
    public void onClick(TJPlacement tjPlacement) {

    }
}
