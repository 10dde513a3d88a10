/*
 * Shows the current device's details read-only. It fills the views from the device bean held by
 * DeviceManager, then overrides IP, MAC and SN with values from a hex-encoded JSON data point when
 * that point is present. A separate SN data point is read last and decides the SN row's final text
 * and visibility. onCreate must call initView before getDeviceInfo, because getDeviceInfo writes
 * through the view fields.
 */
package com.lib.common.ui.activity.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lib.common.R
import com.lib.common.product.ProductInfo
import com.lib.common.product.bean.DeviceInfoBean
import com.lib.common.product.device.DeviceManager
import com.lib.common.product.device.DpHelper
import com.lib.common.ui.base.CommonActivity
import com.lib.common.util.BytesUtils
import com.lib.common.util.LogUtil
import com.lib.common.util.Utils

/**
 * 设备详情页面
 *
 */
class DeviceDetailActivity : CommonActivity() {

    private val TAG: String = "DeviceDetailActivity"
    /**
     * These views stay null until initView binds them, and every later write uses ?., so a write
     * made before binding does nothing.
     */
    private var relIp: RelativeLayout? = null
    private var relSn: RelativeLayout? = null
    private var tvId: TextView? = null
    private var tvIp: TextView? = null
    private var tvMac: TextView? = null
    private var tvSn: TextView? = null
    private var tvUUID: TextView? = null
    private var tvModel: TextView? = null
    private var tvZone: TextView? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_device_detail
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setActivityTitle(getString(R.string.device_details))
        initView()
        // Runs after initView so that the view fields are already bound.
        getDeviceInfo()
    }

    private fun initView() {
        tvId = findViewById(R.id.tv_id)
        tvIp = findViewById(R.id.tv_ip)
        relIp = findViewById(R.id.rel_ip)
        tvMac = findViewById(R.id.tv_mac)
        tvSn = findViewById(R.id.tv_sn)
        relSn = findViewById(R.id.rel_sn)
        tvUUID = findViewById(R.id.tv_uuid)
        tvModel = findViewById(R.id.tv_model)
        tvZone = findViewById(R.id.tv_zone)
    }

    private fun getDeviceInfo() {
        val deviceBean = DeviceManager.getInstance().deviceBean
        tvModel?.text = ProductInfo.getDevModel(deviceBean.productId)
        tvId?.text = deviceBean.devId
        tvIp?.text = deviceBean.ip
        // The IP row starts hidden and appears only when the bean has an IP. The data point below
        // can also reveal it but never hides it again.
        relIp?.visibility = View.GONE
        if (!TextUtils.isEmpty(deviceBean.ip)) {
            relIp?.visibility = View.VISIBLE
        }
        tvMac?.text = Utils.stringToMac(deviceBean.mac)
        tvUUID?.text = deviceBean.uuid
        tvZone?.text = deviceBean.timezoneId

        //网卡信息DP点
        val dpDeviceInfo = DpHelper.getDpDeviceInfo()
        // Rejects both an empty value and the literal text "null" before decoding.
        if (!TextUtils.isEmpty(dpDeviceInfo) && "null" != dpDeviceInfo) {
            val infoStr = BytesUtils.hexStringToString(dpDeviceInfo)
            // The hex string is decoded to text and parsed as JSON. The result may be null, so
            // each field below is read with ?..
            val deviceInfoBean: DeviceInfoBean? = Gson().fromJson(infoStr, DeviceInfoBean::class.java)
            //以dp点IP为准
            tvIp?.text = deviceInfoBean?.iP
            if (!TextUtils.isEmpty(deviceInfoBean?.iP)) {
                relIp?.visibility = View.VISIBLE
            }
            //以dp点mac为准
            tvMac?.text = Utils.stringToMac(deviceInfoBean?.mac)
            //以dp点sn为准
            tvSn?.text = deviceInfoBean?.module_UUID
        }

        //获取sn
        val sn = DpHelper.getDpSn()
        LogUtil.i(TAG, "getDeviceInfo sn: $sn")
        // A usable SN data point overwrites any module_UUID text and shows the row. Otherwise the
        // row is hidden, even when module_UUID was written above.
        if (!TextUtils.isEmpty(sn) && "null" != sn) {
            tvSn?.text = sn
            relSn?.visibility = View.VISIBLE
        } else {
            relSn?.visibility = View.GONE
        }
    }
}
