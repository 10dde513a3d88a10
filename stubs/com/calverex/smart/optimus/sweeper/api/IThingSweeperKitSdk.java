package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.android.sweeper.IThingSweeper;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): the sweeper kit: cloud sweeper API, P2P map stream, voice pack files. */
public interface IThingSweeperKitSdk {
    IThingSweeper getSweeperInstance();

    IThingSweeperP2P getSweeperP2PInstance(String devId);

    IThingFileDownload newFileDownloadInstance(String devId);
}
