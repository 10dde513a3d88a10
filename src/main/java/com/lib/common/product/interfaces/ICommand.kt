/*
 * Declares the commands a sweeper controller sends as data point values: switches as booleans,
 * modes and directions as strings, levels as numbers.
 */
package com.lib.common.product.interfaces

/** The sweeper's data point commands (CmdManager sends them to the current device). */
interface ICommand {
    fun setChargeGo(bool: Boolean)
    fun starClean()
    fun stopClean()
    fun pauseClean(bool: Boolean)
    fun setWorkMode(model: String)
    fun setCarpetClean(model: String)
    fun setBreakClean(bool: Boolean)
    fun setCustomizeMode(bool: Boolean)
    fun setChildLock(bool: Boolean)
    fun setYMop(bool: Boolean)
    fun setDustCollectionNum(num: Int)
    fun startCollect(bool: Boolean)
    fun setDirection(direction: String)
    fun resetConsumable(dp: String, bool: Boolean)
    fun selfClean(bool: Boolean)
    fun selfCleanFrequency(value: Int)
    fun selfCleanStrength(value: String)
    fun resetMap(bool: Boolean)
    /**
     * Sends any value on data point dp, for commands with no method of their own.
     */
    fun publishDps(dp: String, value: Any)
}
