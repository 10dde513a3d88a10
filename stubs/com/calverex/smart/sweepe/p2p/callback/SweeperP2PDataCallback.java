package com.calverex.smart.sweepe.p2p.callback;

import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): data streamed over P2P. */
public interface SweeperP2PDataCallback {
    void receiveData(int type, SweeperP2PBean bean);

    void onFailure(int errorCode);
}
