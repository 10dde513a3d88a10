package com.lib.common.ui.activity.setting

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.product.device.DeviceManager
import com.lib.common.ui.dialog.ConfirmDialog
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.util.LogUtil
import org.json.JSONObject

/**
 * OK on the reset question: sets the consumable's reset data point (resetCode, a data point id)
 * and posts "reset_consumable_success" or "reset_consumable_failed" with the answer. The device
 * then reports the part's full life. A part with no reset data point fails at once.
 */
class ResetDialogClickListener(
    private val dialog: ConfirmDialog,
    private val resetCode: String,
    private val actionDp: String
) : ConfirmDialog.OnDialogClickListener {
    override fun onOKClick() {
        dialog.dismiss()
        LogUtil.i("ResetDialogClickListener", "reset $actionDp on data point '$resetCode'")
        if (resetCode.isEmpty()) {
            LiveEventBus.get("reset_consumable_failed", String::class.java).post(actionDp)
            return
        }
        ProgressUtil.showLoading(dialog.ownerActivity ?: dialog.context)
        ThingHomeSdk.newDeviceInstance(DeviceManager.instance.deviceId)
            .publishDps(JSONObject().put(resetCode, true).toString(), object : IResultCallback {
                override fun onError(code: String, error: String) {
                    ProgressUtil.hideLoading()
                    LiveEventBus.get("reset_consumable_failed", String::class.java).post(error)
                }

                override fun onSuccess() = LiveEventBus.get("reset_consumable_success", String::class.java).post(resetCode)
            })
    }

    override fun onCancelClick() = dialog.dismiss()
}
