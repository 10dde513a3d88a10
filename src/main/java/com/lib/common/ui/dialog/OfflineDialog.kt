/*
 * Bottom sheet telling the user a device is offline, with tip texts that depend on the current
 * product id and a return button that calls OfflineListener.onDone. It blocks cancelling by
 * outside touch but sets no key listener, so the back key keeps Dialog's default behaviour.
 * Tapping return does not dismiss the sheet.
 */
package com.lib.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lib.common.R
import com.lib.common.product.ProductInfo
import com.lib.common.product.device.DeviceManager
import com.lib.common.util.DensityUtil

class OfflineDialog(context: Context) : Dialog(context, R.style.BottomDialog) {

    var offlineListener: OfflineListener? = null
    private var tvReturn: TextView? = null

    init {
        init()
    }

    fun init() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_sdk_device_offline, null)
        setContentView(view)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The sheet is 50 dp narrower than the screen and sits 20 dp above the bottom edge.
        params.width = screenWidth - DensityUtil.dp2px(context, 50f)
        params.bottomMargin = DensityUtil.dp2px(context, 20f)
        view.layoutParams = params
        setCanceledOnTouchOutside(false)
        // 设置Dialog从窗体底部弹出
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        val tvTip1: TextView = view.findViewById(R.id.tv_tip1)
        val tvTip2: TextView = view.findViewById(R.id.tv_tip2)
        val tvTip3: TextView = view.findViewById(R.id.tv_tip3)
        val tvTip4: TextView = view.findViewById(R.id.tv_tip4)
        // For product ids in pidArrayW20, the first three tips get alternate strings and the
        // fourth is hidden; all other ids keep the layout's own texts.
        if(ProductInfo.pidArrayW20.contains(DeviceManager.getInstance().productId)) {
            tvTip1.text = context.getString(R.string.wds_offline_tip1)
            tvTip2.text = context.getString(R.string.wds_offline_tip2)
            tvTip3.text = context.getString(R.string.wds_offline_tip3)
            tvTip4.visibility = View.GONE
        }
        tvReturn = view.findViewById(R.id.tv_return)
        // Only notifies the listener; whether to dismiss is left to the caller.
        tvReturn?.setOnClickListener {
            offlineListener?.onDone()
        }
    }

    interface OfflineListener {
        fun onDone()
    }
}
