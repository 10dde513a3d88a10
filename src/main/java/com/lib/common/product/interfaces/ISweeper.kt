package com.lib.common.product.interfaces

/** A sweeper device: its settings commands and its last known state. */
interface ISweeper {
    fun setSuction(suction: String)
    fun setWater(water: String)
    fun setVolume(volume: Int)
    fun setLanguage(language: String)
    fun findRobot()
    fun getWorkSta(): String?
    fun getWorkMode(): String?
    fun getPower(): String?
    fun destroy()
}
