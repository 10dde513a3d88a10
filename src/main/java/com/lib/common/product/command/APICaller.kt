package com.lib.common.product.command

import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.lib.common.util.LogUtil
import org.json.JSONObject

/** Sends data point values to the device through the SDK. */
object APICaller {
    private const val TAG = "APICaller"

    /** Publishes {dpId: value}; without a device or a data point id (code not in schema) nothing is sent. */
    @JvmStatic
    fun publishDps(device: IThingDevice?, dpId: String, value: Any) {
        if (device == null || dpId.isEmpty()) {
            LogUtil.e(TAG, "publishDps: no device or data point for $value")
            return
        }
        val dps = JSONObject().put(dpId, value).toString()
        device.publishDps(dps, object : IResultCallback {
            override fun onError(code: String, error: String) = LogUtil.e(TAG, "publishDps $dps: $code $error")
            override fun onSuccess() = LogUtil.i(TAG, "publishDps $dps")
        })
    }
}
