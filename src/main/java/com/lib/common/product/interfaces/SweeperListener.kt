package com.lib.common.product.interfaces

/** The sweeper's state as it is reported, each value as text; override what you show. */
interface SweeperListener {
    fun onMode(mode: String?) {}
    fun onStatus(status: String?) {}
    fun onPower(power: String?) {}
    fun onCleanArea(area: String?) {}
    fun onCleanTime(time: String?) {}
    fun onMop(mop: String?) {}
    fun onSuction(suction: String?) {}
    fun onCistern(water: String?) {}
    fun onMopInstalled(mop: String?) {}
    fun onFault(fault: String?) {}
}
