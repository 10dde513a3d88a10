/*
 * Keeps the state of one current device. init reads the device bean from the home SDK, parses its
 * schema JSON into SchemaBean entries keyed by lowercased code, and builds an index from id to
 * code. It then loads cached fault texts from SharedPre and requests fresh i18n texts; when that
 * request succeeds, both the cache and faultLanguage are refreshed. A single shared instance is
 * reached through getInstance() or instance, both backed by DeviceHolder. Most other methods
 * forward to DeviceHelper with the stored devId, so init must run first; destroy empties the three
 * maps but leaves devId set.
 */
package com.lib.common.product.device

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.lib.common.R
import com.lib.common.bean.SchemaBean
import com.lib.common.family.HomeHelper
import com.lib.common.product.command.CmdManager
import com.lib.common.ui.dialog.DialogManager
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.util.LogUtil
import com.lib.common.util.SharedPre
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.panel.i18n.api.model.I18nRequestParam
import com.calverex.smart.panel.i18n.sdk.ThingPanelI18nEntrance
import com.calverex.smart.sdk.bean.DeviceBean
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class DeviceManager {
    /**
     * Filled by deviceSchemaProcess, keyed by the lowercased code, holding each SchemaBean after
     * its data has been reshaped by the matching DpHelper processor.
     */
    val schemaBeanMap = HashMap<String, SchemaBean>()
    /**
     * Maps schema id to lowercased code; getCode reads it.
     */
    private val dpCodeMap = HashMap<Int, String>()
    private var devId: String = ""
    /**
     * Language key to a map of i18n keys containing "dp_fault_" and their texts; filled from the
     * SharedPre cache or from a successful i18n update.
     */
    val faultLanguage = HashMap<String, Map<String, String>>()


    /**
     * devId must be set before initFaultLanguage runs, because that method reads productId through
     * the deviceBean getter, which looks up devId. The call throws when the SDK has no bean for
     * the id.
     */
    fun init(devId: String) {
        this.devId = devId
        var deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId)
        if (deviceBean == null) {
            throw NullPointerException("DeviceBean can't be null.")
        }
        deviceSchemaProcess(deviceBean.schema)
        initFaultLanguage()
        val i18nTime = deviceBean.i18nTime
        // An i18nTime of 0 is replaced by the current time in seconds: 1,700,000,000,000 ms
        // divides to 1,700,000,000.
        val ts = if (i18nTime == 0L) System.currentTimeMillis() / 1000 else i18nTime
        val productId = deviceBean.productId
        val productVer = deviceBean.productVer
        updateI18n(productId, productVer, ts)
        // The home is initialised only when the home id converts to -1.
        if (HomeHelper.getInstance().getHomeId().toInt() == -1) {
            HomeHelper.getInstance().initHome();
        }
    }


    companion object {
        @JvmStatic
        val TAG = "DeviceManager"

        @JvmStatic
        fun getInstance(): DeviceManager {
            return DeviceHolder.deviceManager
        }

        val instance: DeviceManager
            @JvmName("instance") get() = DeviceHolder.deviceManager
    }

    /**
     * A Kotlin object is created on first access, so the single DeviceManager is built the first
     * time either accessor is read.
     */
    object DeviceHolder {
        val deviceManager = DeviceManager()
    }

    /**
     * devId is kept, so deviceId and deviceBean still resolve to the last device after this call.
     */
    fun destroy() {
        schemaBeanMap.clear()
        dpCodeMap.clear()
        faultLanguage.clear()

    }

    val deviceId: String
        get() = devId

    /**
     * Never null: when the SDK has no bean, an empty DeviceBean is returned.
     */
    val deviceBean: DeviceBean get() {
        // The SDK is queried on every access and nothing is cached, so callers always see the
        // SDK's current bean.
        var deviceBean: DeviceBean? =
            ThingHomeSdk.getDataInstance().getDeviceBean(devId)
        if (deviceBean == null) {
            deviceBean = DeviceBean()
        }
        return deviceBean
    }

    val deviceName: String? get() {
        var bean: DeviceBean = deviceBean
        // Yields "" instead of null, so callers never get null in practice despite the nullable
        // type.
        return if (bean.name == null) ""
        else bean.name
    }

    val productId: String
        get() = deviceBean.productId ?: ""

    /**
     * The id comes from dp's toString, so 5 and "5" both look up id 5. Input such as "abc" fails
     * to parse, is logged, and falls back to -1. Any id missing from dpCodeMap returns "".
     */
    fun getCode(dp: Any): String {
        var dpCode = -1
        try {
            dpCode = Integer.valueOf(dp.toString())
        } catch (e: Exception) {
            LogUtil.e(TAG, "getCode err ${e.message}")
        }
        return dpCodeMap.get(dpCode) ?: ""
    }


    /**
     * 更改名字
     */
    fun renameDevice(name: String) {
        DeviceHelper.getInstance().renameDevice(name, deviceId)
    }

    /**
     * Shared devices go through the received-share removal and owned devices through plain
     * removal. Both use the passed device's own id, not devId.
     */
    public fun removeDevice(device: DeviceBean) {
        if (device.isShare) {
            removeReceivedDevShare(device.devId);
        } else {
            removeDevice(device.devId);
        }
    }

    private fun removeReceivedDevShare(devId: String) {
        DeviceHelper.getInstance().removeReceivedDevShare(devId)
    }

    private fun removeDevice(devId: String) {
        DeviceHelper.getInstance().removeDevice(devId)
    }

    /**
     * 设置恢复出厂
     */
    fun resetFactory() {
        DeviceHelper.getInstance().resetFactory(deviceId)
    }

    /**
     * 获取绑定列表
     */
    fun getShareList() {
        DeviceHelper.getInstance().getShareList(deviceId)
    }

    /**
     * 解除绑定
     */
    fun removeShare(memberId: Long) {
        DeviceHelper.getInstance().removeShare(memberId, deviceId)
    }

    /**
     * 添加绑定
     */
    fun shareTo(account: String, countryCode: String) {
        DeviceHelper.getInstance().shareTo(account, countryCode, deviceId)
    }

    /**
     * 修改定时器
     */
    fun updateTimer(timerId: Long, time: String, loops: String?, status: Int, isPush: Boolean) {
        DeviceHelper.getInstance().updateTimer(timerId, time, loops, status, isPush, deviceId)
    }

    /**
     * 添加定时器
     */
    fun addTimer(time: String, loops: String?, isPush: Boolean) {
        DeviceHelper.getInstance().addTimer(time, loops, isPush, deviceId)
    }

    fun updateTimerStatus(timerId: String, operate: TimerUpdateEnum?) {
        DeviceHelper.getInstance().updateTimerStatus(timerId, operate, deviceId)
    }


    /**
     * 获取定时器列表
     */
    fun getTimerList() {
        LogUtil.i(TAG, "getTimerList")
        DeviceHelper.getInstance().getTimerList(deviceId)
    }

    /**
     * 获取清扫记录详情
     */
    fun getRecordDetail(id: String) {
        DeviceHelper.getInstance().getRecordDetail(id, deviceId)
    }

    /**
     * 获取清扫记录列表
     */
    fun getCleanRecord() {
        DeviceHelper.getInstance().getCleanRecord(deviceId)
    }


    /**
     * 删除清扫记录列表
     */
    fun delCleanRecord(delList: List<String>) {
        DeviceHelper.getInstance().delCleanRecord(delList, deviceId)
    }


    /**
     * 显示移除设备对话框
     */
    fun showRemoveDeviceDialog(context: Context) {
        // For shared devices the title and message change and the message is empty. On confirm, a
        // loading indicator is shown and the singleton removes the current device, reading the
        // deviceBean getter again at that moment.
        DialogManager.getInstance().showDialog(
            if (deviceBean.isShare) context.getString(R.string.del_share) else context.getString(
                R.string.delDev
            ),
            if (deviceBean.isShare) "" else context.getString(R.string.isDelDev),
            context
        ) {
            ProgressUtil.showLoading(context, "")
            getInstance().removeDevice(deviceBean)
        }
    }

    /**
     * 显示恢复出厂对话框
     */
    fun showResetDeviceDialog(context: Context) {
        DialogManager.getInstance().showDialog(
            context.getString(R.string.device_reset) + "?",
            context.getString(R.string.reSetDev),
            context
        ) {
            // The loading indicator is shown before the factory reset request starts.
            ProgressUtil.showLoading(context, "")
            getInstance().resetFactory()
        }
    }

    /**
     * 显示重置地图对话框
     */
    fun showResetMapDialog(context: Context) {
        DialogManager.getInstance().showDialog(
            context.getString(R.string.reset_map) + "?",
            context.getString(R.string.reset_map_tip) + "?",
            context
        ) {
            // Unlike the other two dialogs, confirming here shows no loading indicator.
            CmdManager.getInstance().resetMap(true);
        }
    }


    private fun deviceSchemaProcess(schema: String?) {
        // An empty schema returns before the clears below, so maps from an earlier parse stay as
        // they were.
        if (TextUtils.isEmpty(schema)) {
            LogUtil.e(TAG, "deviceSchemaProcess schema is empty")
            return
        }
        val schemas = JSONArray(schema)
        val gson = Gson()
        schemaBeanMap.clear()
        dpCodeMap.clear()
        for (i in 0 until schemas.length()) {
            // Each array element is re-serialised and parsed by Gson. A missing code makes the !!
            // below throw, which stops the loop and propagates out of init with the maps partly
            // filled.
            var schemaBean = gson.fromJson(schemas.get(i).toString(), SchemaBean::class.java)
            val code = schemaBean.code!!.lowercase(Locale.getDefault())
            schemaBean.code = code;
            // Only the first matching branch runs. Fault and extended fault share one processor,
            // and the five consumable lists all use dpConsumeLifeProcess. A code that matches no
            // branch keeps its parsed data unchanged.
            if (DpCodeConstants.FAULT_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpFaultProcess(schemaBean)
            } else if (DpCodeConstants.FAULT_EXTEND_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpFaultProcess(schemaBean)
            } else if (DpCodeConstants.SUCTION_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpSuctionProcess(schemaBean)
            } else if (DpCodeConstants.WATER_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpWaterProcess(schemaBean)
            } else if (DpCodeConstants.DUST_COLLECTION_NUM_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpCollectionNumProcess(schemaBean)
            } else if (DpCodeConstants.FILTER_LIFE_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpConsumeLifeProcess(schemaBean)
            } else if (DpCodeConstants.EDGE_BRUSH_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpConsumeLifeProcess(schemaBean)
            } else if (DpCodeConstants.ROLL_BRUSH_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpConsumeLifeProcess(schemaBean)
            } else if (DpCodeConstants.SENSORS_LIFE_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpConsumeLifeProcess(schemaBean)
            } else if (DpCodeConstants.MOP_LIFE_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpConsumeLifeProcess(schemaBean)
            } else if ("carpet_clean_prefer" == code) {
                schemaBean.data = DpHelper.dpCarpetCleanProcess(schemaBean)
            } else if ("work_mode" == code) {
                schemaBean.data = DpHelper.dpWorkModeProcess(schemaBean)
            } else if ("mop_state" == code) {
                schemaBean.data = DpHelper.dpMopStateProcess(schemaBean)
            } else if (DpCodeConstants.REMOTE_CTRL_ARRAY.contains(code)) {
                schemaBean.data = DpHelper.dpDirectionControlProcess(schemaBean)
            }
            // If codes or ids repeat, the later entry overwrites the earlier one in each map.
            schemaBeanMap[code] = schemaBean
            dpCodeMap.put(schemaBean.id, code)
        }
    }

    private fun updateI18n(productId: String, productVer: String, i18nTime: Long) {
        try {
            val requestParam = I18nRequestParam(productId, productVer, i18nTime)
            // If getInstance() returns null, the safe call does nothing. Only a successful update
            // reads the texts back, using the same three values, and errors are just logged.
            ThingPanelI18nEntrance.getInstance()?.updateI18n(requestParam, object :
                IThingResultCallback<Any> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    LogUtil.e(TAG, "updateI18n onError: $errorCode  $errorMessage")
                }

                override fun onSuccess(strategyId: Any?) {
                    showI18n(productId, productVer, i18nTime)
                }
            })
        } catch (e: Exception) {
            LogUtil.e(TAG, "updateI18n err: ${e.message}")
        }

    }

    private fun showI18n(productId: String, productVer: String, i18nTime: Long) {
        try {
            val requestParam = I18nRequestParam(productId, productVer, i18nTime)
            val languageMap = ThingPanelI18nEntrance.getInstance().getI18nMap(requestParam);
            // An empty answer returns early and leaves both faultLanguage and the cache untouched.
            if (languageMap.isEmpty()) {
                return
            }
            val languageAll = JSONObject()
            for (lang in languageMap.keys) {
                // A null value makes !! throw, and the catch below handles it. Languages already
                // merged stay in faultLanguage, but the cache is not written.
                var value = languageMap[lang]!!
                LogUtil.i(TAG, "showI18n lang: $lang  value $value")

                // Only keys containing "dp_fault_" are kept. For example, {"dp_fault_1": "a",
                // "title": "b"} keeps only dp_fault_1, and a language with no fault keys is stored
                // as an empty map.
                val languageItem = HashMap<String, String>()
                for (key in value.keys) {
                    var i18nValue = value[key].toString()
                    LogUtil.i(TAG, "showI18n key: $key  i18nValue $i18nValue")
                    if (key.contains("dp_fault_")) {
                        languageItem[key] = i18nValue
                    }
                }
                languageAll.put(lang, JSONObject(languageItem))
                // Languages are merged into faultLanguage without clearing it, so languages absent
                // from this map keep their cached texts. An answer for a product other than the
                // current device's is only cached.
                if (productId == this.productId) faultLanguage[lang] = languageItem
            }
            // The key includes productId so that initFaultLanguage reads back the same product's
            // texts.
            SharedPre.getInstance()
                .putString("faultLanguage_${productId}", languageAll.toString())
        } catch (e: Exception) {
            LogUtil.e(TAG, "showI18n err: ${e.message}")
        }
    }

    private fun initFaultLanguage() {
        // The map is cleared first so that texts from a previous device do not survive when this
        // product has no cache.
        faultLanguage.clear()
        val languageAll = SharedPre.getInstance().getString("faultLanguage_${productId}")
        if (TextUtils.isEmpty(languageAll)) {
            return
        }
        // Malformed cached JSON throws a JSONException that is not caught here, so it propagates
        // out of init.
        val languages = JSONObject(languageAll)
        val languageIterator = languages.keys()
        while (languageIterator.hasNext()) {
            val language = languageIterator.next()
            val faultLanguageList = languages.getJSONObject(language)
            val faultLanguageItem = HashMap<String, String>()
            val faultIterator = faultLanguageList.keys()
            while (faultIterator.hasNext()) {
                val faultCode = faultIterator.next()
                // getString converts each cached value to a string, and the language's map is
                // rebuilt in full.
                faultLanguageItem[faultCode] = faultLanguageList.getString(faultCode)
            }
            faultLanguage[language] = faultLanguageItem
        }
    }


}
