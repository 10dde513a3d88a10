package com.lib.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lib.common.R
import com.lib.common.util.DensityUtil

open class HeadChangeDialog(context: Context) : Dialog(context, R.style.BottomDialog), View.OnClickListener {

    var onHeadChangeListener: OnHeadChangeListener? = null

    init {
        init()
    }

    fun init() {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_sdk_head_change, null)
        setContentView(inflate)
        // Must follow setContentView, which gives the parentless inflated view its layout params.
        val ll = inflate.layoutParams as ViewGroup.MarginLayoutParams
        val screenWith = context.resources.displayMetrics.widthPixels
        // Subtracting 0dp leaves the full screen width with no bottom margin, so the sheet sits
        // flush with the screen edge.
        ll.width = screenWith - DensityUtil.dp2px(context, 0f)
        ll.bottomMargin = DensityUtil.dp2px(context, 0f)
        inflate.layoutParams = ll
        setCanceledOnTouchOutside(true)
        // 设置Dialog从窗体底部弹出
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        val tvCamera = inflate.findViewById<TextView>(R.id.tv_camera)
        tvCamera.setOnClickListener(this)
        val tvPhoto = inflate.findViewById<TextView>(R.id.tv_photo)
        tvPhoto.setOnClickListener(this)
        val tvCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Camera and photo notify the listener before dismissing. Cancel only dismisses and sends
        // no callback.
        when (v!!.id) {
            R.id.tv_camera -> {
                onHeadChangeListener?.onCamera()
                dismiss()
            }
            R.id.tv_photo -> {
                onHeadChangeListener?.onPhoto()
                dismiss()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    interface OnHeadChangeListener {
        fun onCamera()
        fun onPhoto()
    }
}
