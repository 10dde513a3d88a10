package com.lib.common.map.interfaces

import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean

/** Map data streamed by the robot over P2P: type 0 a map, 1 a path. */
interface IP2PDataCallback {
    fun receiveData(type: Int, bean: SweeperP2PBean)
}
