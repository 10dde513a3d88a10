/*
 * Lets the user edit the current device's name, prefilled from DeviceManager. A tap on the field's
 * right-hand icon clears the text. Renaming is asynchronous: the button shows a loading dialog and
 * asks DeviceManager to rename, and the result arrives through the LiveEventBus keys
 * "rename_device_success" and "rename_device_failed". On success, user info is refreshed through
 * ThingHomeSdk, and the screen then closes with a slide animation whatever that refresh returns.
 */
package com.lib.common.ui.activity.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.product.device.DeviceManager
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.util.ToastUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback

/**
 * 设备名称设置
 *
 */
class DeviceNameActivity : CommonActivity() {

    private var etDevName: EditText? = null
    private var btnRename: Button? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_device_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.device_name))
        initView()
        initEvent()
    }

    private fun initView() {
        etDevName = findViewById(R.id.et_dev_name)
        etDevName?.setText(DeviceManager.getInstance().deviceName)
        etDevName?.setOnTouchListener { _, event ->
            val drawable = etDevName?.compoundDrawables?.get(2) ?: return@setOnTouchListener false
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            // A release counts as hitting the icon when x is past width minus right padding minus
            // icon width. For example, with width 600, padding 20 and icon 40, any x above 540
            // clears the text. The listener always returns false, so the EditText still handles
            // focus and the cursor.
            if (event.x > (etDevName!!.width - etDevName!!.paddingRight
                        - drawable.intrinsicWidth)
            ) {
                etDevName!!.text!!.clear()
            }
            return@setOnTouchListener false
        }
        btnRename = findViewById(R.id.btn_rename)
        btnRename!!.setOnClickListener {
            // The predicate strips spaces and control characters from both ends, so a name made
            // only of blanks is rejected before any loading dialog appears.
            val devName = etDevName!!.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(devName)) {
                ToastUtil.showToast(getContext(), getString(R.string.input_dev_name_tip))
                return@setOnClickListener
            }
            // This dialog is hidden either by the failure observer or by one of the updateUserInfo
            // callbacks.
            ProgressUtil.showLoading(getContext())
            DeviceManager.getInstance().renameDevice(devName)
        }
    }

    private fun initEvent() {
        // observe(this) binds both observers to this activity's lifecycle.
        LiveEventBus.get("rename_device_success", String::class.java)
            .observe(this) {
                //更新用户信息
                updateUserInfo()
            }
        LiveEventBus.get("rename_device_failed", String::class.java)
            .observe(this) {
                ProgressUtil.hideLoading()
                // Shows the failure event's message text.
                ToastUtil.showToast(getContext(), it)
            }
    }

    private fun updateUserInfo() {
        ThingHomeSdk.getUserInstance().updateUserInfo(object : IResultCallback {
            // Errors and success end identically, since the rename itself has already succeeded by
            // this point.
            override fun onError(code: String, error: String) {
                ProgressUtil.hideLoading()
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }

            override fun onSuccess() {
                ProgressUtil.hideLoading()
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        })
    }
}
