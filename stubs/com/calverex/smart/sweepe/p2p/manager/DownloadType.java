package com.calverex.smart.sweepe.p2p.manager;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): how P2P data is fetched. */
public enum DownloadType {
    P2PDownloadTypeStill
}
