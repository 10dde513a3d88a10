/*
 * Fetches firmware upgrade info for the current device through the mesh SDK and runs a BLE OTA
 * upgrade, reporting results to the IFirmwareView. getFirmwareInfo launches on the main dispatcher
 * and suspends in requestUpgradeInfo, which resumes with a FirmwareBean built from the type 9
 * entry, a status 3 bean on error, or null when no such entry exists. startUpgrade sets the
 * startUpgrade flag and then calls startBleOta. The OTA listener ignores every callback while that
 * flag is false, and success or failure clears it, so only the first terminal callback reaches the
 * view; each forwarded callback is posted to the main dispatcher.
 */
package com.lib.common.ui.mvp.presenter

import com.lib.common.bean.FirmwareBean
import com.lib.common.product.device.DeviceManager
import com.lib.common.ui.mvp.presenter.base.BaseFirmwarePresenter
import com.lib.common.ui.mvp.view.IFirmwareView
import com.lib.common.util.LogUtil
import com.calverex.smart.android.ble.api.OnBleUpgradeListener
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 固件升级presenter
 */
class WdsFirmwarePresenter(iFirmwareView: IFirmwareView) : BaseFirmwarePresenter(iFirmwareView) {

    /**
     * 是否开启升级
     */
    private var startUpgrade = false

    override fun getFirmwareInfo() {
        // Shared devices return here with no view callback at all, so the view gets no firmware
        // info for them.
        if (DeviceManager.getInstance().deviceBean.isShare) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            mIFirmwareView?.onFirmwareInfo(requestUpgradeInfo())
        }
    }

    override fun startUpgrade(firmwareBean: FirmwareBean?) {
        firmwareBean ?: return
        // The flag must be set before the OTA starts, or the listener would drop the early
        // progress callbacks.
        startUpgrade = true
        startBleOta(firmwareBean)
    }

    /**
     * Bridges the SDK callback into a suspend call. If several entries have type 9, ret is
     * overwritten on each one and the last wins; if none has, the caller receives null.
     */
    private suspend fun requestUpgradeInfo() =
        suspendCoroutine {
            ThingHomeSdk.getMeshInstance().requestUpgradeInfo(DeviceManager.getInstance().deviceId, object : IRequestUpgradeInfoCallback {
                override fun onSuccess(bleUpgradeBeans: ArrayList<BLEUpgradeBean>) {
                    var ret: FirmwareBean? = null
                    bleUpgradeBeans.forEach { upgradeBean ->
                        if (upgradeBean.type == 9) {
                            LogUtil.i(TAG, "requestUpgradeInfo:MCU version ${upgradeBean.version}", true)
                            LogUtil.i(TAG, "requestUpgradeInfo:MCU currentVersion ${upgradeBean.currentVersion}", true)
                            ret = FirmwareBean().also { firmware ->
                                firmware.upgradeStatus = upgradeBean.upgradeStatus
                                // Null fields are skipped, so the bean keeps its own defaults for
                                // them.
                                upgradeBean.currentVersion?.let {
                                    firmware.currentVersion = it
                                }
                                upgradeBean.version?.let {
                                    firmware.newVersion = it
                                }
                                upgradeBean.desc?.let {
                                    firmware.desc = it
                                }
                                firmware.upgradeType = upgradeBean.upgradeType
                                upgradeBean.url?.let {
                                    LogUtil.i(TAG, "requestUpgradeInfo:url $it")
                                    // The download starts only when upgradeStatus is 1 and a url
                                    // is present. It is launched on IO and not awaited, so the
                                    // coroutine resumes before the download finishes.
                                    if (upgradeBean.upgradeStatus == 1) {
                                        // fetch the firmware package in the background
                                        CoroutineScope(Dispatchers.IO).launch {
                                            downloadFirmware(firmware, it)
                                        }
                                    }
                                }
                            }
                        } else if (upgradeBean.type == 1) {
                            //蓝牙
                            LogUtil.i(TAG, "requestUpgradeInfo:蓝牙 version ${upgradeBean.version}")
                            LogUtil.i(TAG, "requestUpgradeInfo:蓝牙 currentVersion ${upgradeBean.currentVersion}")
                        }
                    }
                    it.resume(ret)
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    LogUtil.e(TAG, "requestUpgradeInfo onFailure: error: $errorMsg code: $errorCode")
                    val firmware = FirmwareBean()
                    // Errors are mapped to upgradeStatus 3, with the SDK message as desc, so the
                    // view still receives a non-null bean.
                    firmware.upgradeStatus = 3
                    firmware.desc = errorMsg
                    it.resume(firmware)
                }
            })
        }


    private fun startBleOta(firmwareBean: FirmwareBean) {
        val uuid = DeviceManager.getInstance().deviceBean.uuid
        LogUtil.i(TAG, "startBleOta uuid $uuid,type 1,version ${firmwareBean.newVersion},binPackagePath ${firmwareBean.binPackagePath}")
        try {
            // File throws NullPointerException on a null path; the catch absorbs that, and the OTA
            // call below still runs with the same path.
            val file = File(firmwareBean.binPackagePath)
            if (file.exists() && file.isFile) {
                LogUtil.i(TAG, "startBleOta length = ${file.length()}")
            } else {
                LogUtil.e(TAG, "file doesn't exist or is not a file")
            }
        } catch (e: Exception) {
            // the file check only logs; the OTA is started regardless
        }
        // Starts the OTA with the device uuid, type 1, the new version and the local package path.
        ThingHomeSdk.getBleManager().startBleOta(uuid, 1, firmwareBean.newVersion, firmwareBean.binPackagePath, object : OnBleUpgradeListener {
            override fun onUpgrade(percent: Int) {
                LogUtil.i(TAG, "startBleOta onProgress , percent = $percent")
                // Drops progress that arrives while no upgrade is active, for example after a
                // success or failure has already been reported.
                if (!startUpgrade) {
                    return
                }
                CoroutineScope(Dispatchers.Main).launch {
                    upgradeProgress(percent)
                }
            }

            override fun onSuccess() {
                LogUtil.i(TAG, "startBleOta onSuccess")
                if (!startUpgrade) {
                    return
                }
                // The flag is cleared before posting, so any later success or failure from the
                // same session is ignored.
                startUpgrade = false
                CoroutineScope(Dispatchers.Main).launch {
                    upgradeSuccess()
                }
            }

            override fun onFail(errorCode: String, errorMsg: String) {
                LogUtil.i(TAG, "startBleOta onFail , code = $errorCode  error = $errorMsg")
                if (!startUpgrade) {
                    return
                }
                startUpgrade = false
                CoroutineScope(Dispatchers.Main).launch {
                    upgradeFailed()
                }
            }
        })
    }

    companion object {
        /**
         * Tag passed to every LogUtil call in this presenter.
         */
        const val TAG = "WdsFirmwarePresenter"
    }
}
