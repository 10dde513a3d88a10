package com.lib.common.map

/** The state of the P2P map link to the current robot. */
class DeviceMapManager private constructor() {
    var disconnected = true
        private set

    fun setDisconnect(disconnect: Boolean) {
        disconnected = disconnect
    }

    companion object {
        private val instance = DeviceMapManager()

        @JvmStatic
        fun getInstance(): DeviceMapManager = instance
    }
}
