package com.calverex.smart.sweepe.p2p.callback;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to a P2P connect or observe. */
public interface SweeperP2PCallback {
    void onSuccess();

    void onFailure(int errorCode);
}
