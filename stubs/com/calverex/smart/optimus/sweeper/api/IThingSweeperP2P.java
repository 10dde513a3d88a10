package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): the P2P link to one sweeper, over which it streams its map. */
public interface IThingSweeperP2P {
    void connectDeviceByP2P(SweeperP2PCallback callback);

    void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback callback, SweeperP2PDataCallback dataCallback);

    void onDestroyP2P();
}
