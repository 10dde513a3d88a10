/*
 * Bottom sheet spanning the full screen width that offers camera, photo and cancel choices and
 * reports the first two through OnHeadChangeListener. The class handles every tap itself in
 * onClick, which calls the listener first and then dismisses. Touching outside the sheet also
 * closes it.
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
import com.lib.common.util.DensityUtil

open class HeadChangeDialog(context: Context) : Dialog(context, R.style.BottomDialog), View.OnClickListener {

    /**
     * Optional; when it is null, the camera and photo choices just dismiss the sheet.
     */
    var onHeadChangeListener: OnHeadChangeListener? = null

    init {
        init()
    }

    fun init() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_sdk_head_change, null)
        setContentView(view)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Zero-dp margins leave the sheet at full screen width and flush with the bottom edge.
        params.width = screenWidth - DensityUtil.dp2px(context, 0f)
        params.bottomMargin = DensityUtil.dp2px(context, 0f)
        view.layoutParams = params
        setCanceledOnTouchOutside(true)
        // 设置Dialog从窗体底部弹出
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        val tvCamera = view.findViewById<TextView>(R.id.tv_camera)
        tvCamera.setOnClickListener(this)
        val tvPhoto = view.findViewById<TextView>(R.id.tv_photo)
        tvPhoto.setOnClickListener(this)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Throws on a null view; ids other than the three below are ignored.
        when (v!!.id) {
            R.id.tv_camera -> {
                onHeadChangeListener?.onCamera()
                dismiss()
            }
            R.id.tv_photo -> {
                onHeadChangeListener?.onPhoto()
                dismiss()
            }
            // Cancel only dismisses; the listener is not told.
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
