/*
 * Wraps the SDK's device, sharing, timer and clean-record calls for one device id and turns each
 * callback into a LiveEventBus post, so screens subscribe to keys instead of passing callbacks.
 * result builds the callback for calls that only succeed or fail, data passes a typed result
 * through, and a few calls build their own callback to reshape the result first. The single
 * instance holds no state between calls.
 */
package com.lib.common.product.device

import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback
import com.calverex.smart.android.sweeper.bean.SweeperHistory
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.Timer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.bean.DeviceSharedList
import org.json.JSONObject

/**
 * The device's cloud operations. Each answer is posted on LiveEventBus as "<name>_success" (with
 * its result, or the device id) or "<name>_failed" (with the error message).
 */
class DeviceHelper private constructor() {
    companion object {
        private val instance = DeviceHelper()

        @JvmStatic
        fun getInstance(): DeviceHelper = instance
    }

    /**
     * The channel type comes from the value's runtime class, so T is non-null. Error messages and
     * device ids go out as String.
     */
    private fun <T : Any> post(key: String, value: T) = LiveEventBus.get(key, value.javaClass).post(value)

    /**
     * For calls with no result value. Success posts devId so a listener can tell which device
     * finished. onError drops the code and posts only the message.
     */
    private fun result(name: String, devId: String) = object : IResultCallback {
        override fun onError(code: String, error: String) = post("${name}_failed", error)
        override fun onSuccess() = post("${name}_success", devId)
    }

    /**
     * The SDK's result object is posted unchanged. As in result, the error code is dropped.
     */
    private fun <T : Any> data(name: String) = object : IThingResultCallback<T> {
        override fun onSuccess(result: T) = post("${name}_success", result)
        override fun onError(errorCode: String, errorMessage: String) = post("${name}_failed", errorMessage)
    }

    fun renameDevice(name: String, devId: String) =
        ThingHomeSdk.newDeviceInstance(devId).renameDevice(name, result("rename_device", devId))

    /**
     * removeReceivedDevShare and removeDevice both answer under "remove_device", so a listener
     * cannot tell which of the two finished.
     */
    fun removeReceivedDevShare(devId: String) =
        ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, result("remove_device", devId))

    fun removeDevice(devId: String) =
        ThingHomeSdk.newDeviceInstance(devId).removeDevice(result("remove_device", devId))

    fun resetFactory(devId: String) =
        ThingHomeSdk.newDeviceInstance(devId).resetFactory(result("device_reset", devId))

    /**
     * The user list is copied into an ArrayList and wrapped in DeviceSharedList before posting,
     * not posted as the SDK's List.
     */
    fun getShareList(devId: String) = ThingHomeSdk.getDeviceShareInstance().queryShareUsers(devId,
        object : IThingResultCallback<List<SharedUserInfoBean>> {
            override fun onSuccess(result: List<SharedUserInfoBean>) =
                post("get_share_list_success", DeviceSharedList(ArrayList<SharedUserInfoBean?>(result)))

            override fun onError(errorCode: String, errorMessage: String) = post("get_share_list_failed", errorMessage)
        })

    /**
     * The SDK call takes devId before memberId, the reverse of this method's parameters.
     */
    fun removeShare(memberId: Long, devId: String) =
        ThingHomeSdk.getDeviceShareInstance().removeShare(devId, memberId, result("remove_share", devId))

    /**
     * addShare takes countryCode before account. Success posts the added user's SharedUserInfoBean
     * under "share_device_success".
     */
    fun shareTo(account: String, countryCode: String, devId: String) =
        ThingHomeSdk.getDeviceShareInstance().addShare(devId, countryCode, account, data<SharedUserInfoBean>("share_device"))

    /** A cloud timer starts cleaning at time ("HH:mm") on the days of loops (7 flags, Sunday first). */
    private fun timer(time: String, loops: String?, isPush: Boolean, devId: String) = ThingTimerBuilder.Builder()
        .devId(devId).loops(loops ?: "0000000").appPush(isPush)
        .actions(JSONObject().put("time", time)
            .put("dps", JSONObject().put(DpHelper.codeToDp(DpCodeConstants.CLEAN_SWITCH_ARRAY), true)).toString())

    /**
     * Rebuilds the whole timer through the same builder as addTimer, then adds the id and status.
     * The action is always the clean switch set to true at time, and a null loops becomes
     * "0000000".
     */
    fun updateTimer(timerId: Long, time: String, loops: String?, status: Int, isPush: Boolean, devId: String) =
        ThingHomeSdk.getTimerInstance().updateTimer(timer(time, loops, isPush, devId).timerId(timerId).status(status).build(), result("update_timer", devId))

    fun addTimer(time: String, loops: String?, isPush: Boolean, devId: String) =
        ThingHomeSdk.getTimerInstance().addTimer(timer(time, loops, isPush, devId).build(), result("add_timer", devId))

    /**
     * A null operate falls back to TimerUpdateEnum.OPEN.
     */
    fun updateTimerStatus(timerId: String, operate: TimerUpdateEnum?, devId: String) =
        ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, timerId, operate ?: TimerUpdateEnum.OPEN, result("update_timer_status", devId))

    /**
     * The list is copied into an ArrayList before posting.
     */
    fun getTimerList(devId: String) = ThingHomeSdk.getTimerInstance().getTimerList(devId, object : IThingDataCallback<List<Timer>> {
        override fun onSuccess(result: List<Timer>) = post("get_timer_list_success", ArrayList(result))
        override fun onError(errorCode: String, errorMessage: String) = post("get_timer_list_failed", errorMessage)
    })

    /** The newest clean records (up to 100); getRecordDetail picks the one with that id. */
    private fun records(devId: String, cb: IThingResultCallback<SweeperHistory>) =
        ThingHomeSdk.getSweeperInstance().getSweeperHistoryData(devId, 100, 0, cb)

    /**
     * Matches the id as text against each fetched record. For example "42" matches a record whose
     * id prints as 42. A record outside the first 100 is not found, and then the failure carries
     * the requested id rather than an error message.
     */
    fun getRecordDetail(id: String, devId: String) = records(devId, object : IThingResultCallback<SweeperHistory> {
        override fun onSuccess(result: SweeperHistory) {
            val record = result.datas.firstOrNull { it.id.toString() == id }
            if (record == null) post("get_record_detail_failed", id) else post("get_record_detail_success", record)
        }

        override fun onError(errorCode: String, errorMessage: String) = post("get_record_detail_failed", errorMessage)
    })

    /**
     * Posts the whole SweeperHistory page of up to 100 records.
     */
    fun getCleanRecord(devId: String) = records(devId, data("get_clean_record"))

    /**
     * Success posts devId, not the deleted ids.
     */
    fun delCleanRecord(delList: List<String>, devId: String) =
        ThingHomeSdk.getSweeperInstance().deleteSweeperHistoryData(devId, delList, object : IThingDelHistoryCallback {
            override fun onSuccess() = post("del_clean_record_success", devId)
            override fun onError(errorCode: String, errorMessage: String) = post("del_clean_record_failed", errorMessage)
        })
}
