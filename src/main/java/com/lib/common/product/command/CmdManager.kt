/*
 * Turns high-level cleaning-robot commands into data-point publishes on one device. init stores
 * the device. Each command method then resolves a data-point code to a dp id through
 * DpHelper.codeToDp and passes the device, the dp id and the value to APICaller.publishDps. All
 * calls share the one device reference, so init should be called before any command.
 */
package com.lib.common.product.command

import com.lib.common.product.device.DpCodeConstants
import com.lib.common.product.device.DpHelper
import com.lib.common.product.interfaces.ICommand
import com.calverex.smart.sdk.api.IThingDevice

class CmdManager : ICommand {
    /**
     * Set by init and passed to every publish as is, even while still null.
     */
    private var tyDevice: IThingDevice? = null

    companion object {
        @JvmStatic
        val instance: CmdManager
            @JvmName("instance") get() = CmdHelper.cmdManager

        @JvmStatic
        fun getInstance(): CmdManager = instance
    }

    object CmdHelper {
        val cmdManager = CmdManager()
    }

    fun init(tyDevice: IThingDevice) {
        this.tyDevice = tyDevice
    }

    /**
     * The Boolean is sent unchanged: true asks the device to go charge.
     */
    override fun setChargeGo(bool: Boolean) {
        APICaller.publishDps(
            tyDevice,
            DpHelper.codeToDp(DpCodeConstants.SWITCH_CHARGE_ARRAY),
            bool
        )
    }

    /**
     * starClean and stopClean write the same data point, with true and false respectively.
     */
    override fun starClean() {
        APICaller.publishDps(
            tyDevice,
            DpHelper.codeToDp(DpCodeConstants.CLEAN_SWITCH_ARRAY),
            true
        )
    }

    override fun stopClean() {
        APICaller.publishDps(
            tyDevice,
            DpHelper.codeToDp(DpCodeConstants.CLEAN_SWITCH_ARRAY),
            false
        )
    }

    /**
     * The methods from here on pass literal code strings to codeToDp rather than constants.
     */
    override fun pauseClean(bool: Boolean) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp("pause"), bool)
    }

    override fun setWorkMode(model: String) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp("work_mode"), model)
    }

    override fun setCarpetClean(model: String) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp("carpet_clean_prefer"), model)
    }

    override fun setBreakClean(bool: Boolean) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp("break_clean"), bool)
    }

    override fun setCustomizeMode(bool: Boolean) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp("customize_mode_switch"), bool)
    }

    override fun setChildLock(bool: Boolean) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp("child_lock"), bool)
    }

    override fun setYMop(bool: Boolean) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp("y_mop"), bool)
    }

    override fun setDustCollectionNum(num: Int) {
        APICaller.publishDps(
            tyDevice,
            DpHelper.codeToDp(DpCodeConstants.DUST_COLLECTION_NUM_ARRAY),
            num
        )
        APICaller.publishDps(
            tyDevice,
            DpHelper.codeToDp(DpCodeConstants.DUST_COLLECTION_NUM_ARRAY),
            num.toString()
        )
    }

    override fun startCollect(bool: Boolean) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp(DpCodeConstants.DUST_COLLECTION_ARRAY), bool)
    }

    override fun setDirection(direction: String) {
        APICaller.publishDps(
            tyDevice,
            DpHelper.codeToDp(DpCodeConstants.REMOTE_CTRL_ARRAY),
            direction
        )
    }

    /**
     * dp is used directly as the data-point id, with no codeToDp lookup, so callers must pass the
     * resolved id and not the code.
     */
    override fun resetConsumable(dp: String, bool: Boolean) {
        APICaller.publishDps(tyDevice, dp, bool)
    }

    override fun selfClean(bool: Boolean) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp(DpCodeConstants.SELF_CLEAN_ARRAY), bool)
    }

    override fun selfCleanFrequency(value: Int) {
        APICaller.publishDps(
            tyDevice,
            DpHelper.codeToDp(DpCodeConstants.SELF_CLEAN_FREQUENCY_ARRAY),
            value
        )
    }

    override fun selfCleanStrength(value: String) {
        APICaller.publishDps(
            tyDevice,
            DpHelper.codeToDp(DpCodeConstants.SELF_CLEAN_STRENGTH_ARRAY),
            value
        )
    }

    override fun resetMap(bool: Boolean) {
        APICaller.publishDps(tyDevice, DpHelper.codeToDp(DpCodeConstants.RESET_MAP_ARRAY), bool)
    }

    /**
     * A general path for any dp id and value that the named commands above do not cover.
     */
    override fun publishDps(dp: String, value: Any) {
        APICaller.publishDps(tyDevice, dp, value)
    }
}
