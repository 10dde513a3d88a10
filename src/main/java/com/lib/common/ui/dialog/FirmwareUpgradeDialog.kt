/*
 * Shows a bottom-anchored firmware upgrade sheet that the user cannot dismiss by back key or
 * outside touch, and passes the upgrade and cancel taps to an OnFirmwareUpgradeListener. The
 * caller fills in the versions and description with setUpgradeContent, then drives the upgrade
 * phase. startUpgrade swaps the button row for the progress panel, and upgradeProgress updates
 * that panel's label and bar. The dialog never dismisses itself, so closing it is left to the
 * caller or the listener.
 */
package com.lib.common.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.lib.common.R
import com.lib.common.bean.FirmwareBean
import com.lib.common.util.DensityUtil

class FirmwareUpgradeDialog(context: Context) : Dialog(context, R.style.BottomDialog) {

    private var tvCurrentVer: TextView? = null
    private var tvNewVer: TextView? = null
    private var tvFirmwareInfo: TextView? = null
    private var lBottomMenu: LinearLayout? = null
    private var rUpgrading: RelativeLayout? = null
    private var tvUpgrading: TextView? = null
    private var progressbarUpgrade: ProgressBar? = null
    private var rUpgrade: RelativeLayout? = null
    private var rCancel: RelativeLayout? = null
    /**
     * Receives the button taps; when it is null, taps do nothing.
     */
    var onFirmwareUpgradeListener: OnFirmwareUpgradeListener? = null

    init {
        init()
    }

    fun init() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_sdk_firmware_upgrade, null)
        setContentView(view)
        // Consume every key event, including back
        setOnKeyListener { _, _, _ -> true }
        // The view only has layoutParams once setContentView has attached it to the window's
        // content frame, so this cast must come after that call.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The sheet is 30 dp narrower than the screen; for example, with a 1080 px screen and 30
        // dp converting to 90 px, it is 990 px wide.
        params.width = screenWidth - DensityUtil.dp2px(context, 30f)
        params.bottomMargin = DensityUtil.dp2px(context, 30f)
        view.layoutParams = params
        setCanceledOnTouchOutside(false)
        // 设置Dialog从窗体底部弹出
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        tvCurrentVer = view.findViewById(R.id.tv_current_ver)
        tvNewVer = view.findViewById(R.id.tv_new_ver)
        tvFirmwareInfo = view.findViewById(R.id.tv_firmware_info)
        lBottomMenu = view.findViewById(R.id.l_bottom_menu)
        rUpgrading = view.findViewById(R.id.r_upgrading)
        // The progress panel stays hidden until startUpgrade or upgradeProgress shows it.
        rUpgrading?.visibility = View.GONE
        tvUpgrading = view.findViewById(R.id.tv_upgrading)
        progressbarUpgrade = view.findViewById(R.id.progressbar_upgrad)
        rUpgrade = view.findViewById(R.id.r_upgrad)
        rUpgrade?.setOnClickListener {
            onFirmwareUpgradeListener?.onUpgrade()
        }
        rCancel = view.findViewById(R.id.r_cancel)
        rCancel?.setOnClickListener {
            onFirmwareUpgradeListener?.onCancel()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setUpgradeContent(firmwareBean: FirmwareBean) {
        tvCurrentVer?.text = context.getString(R.string.current_ver) + ": " + firmwareBean.currentVersion
        tvNewVer?.text = context.getString(R.string.new_ver) + ": " + firmwareBean.newVersion
        tvFirmwareInfo?.text = firmwareBean.desc
    }

    fun startUpgrade() {
        // Throws if the layout lacks either container, since both are unwrapped with !!.
        lBottomMenu!!.visibility = View.GONE
        rUpgrading!!.visibility = View.VISIBLE
        setCanceledOnTouchOutside(false)
        tvUpgrading?.text = context.getString(R.string.updating) + "..."
        tvUpgrading?.setTextColor(context.getColor(com.lib.common.R.color.nav_text_color))
    }

    /**
     * The value goes to the bar and label unchecked; for example, 45 gives the label
     * "<updating>... 45%". This method also repeats startUpgrade's panel swap, so it works even if
     * startUpgrade was never called.
     */
    fun upgradeProgress(progress: Int) {
        lBottomMenu!!.visibility = View.GONE
        rUpgrading!!.visibility = View.VISIBLE
        tvUpgrading?.text = context.getString(R.string.updating) + "... $progress%"
        progressbarUpgrade?.progress = progress
        tvUpgrading?.setTextColor(context.getColor(com.lib.common.R.color.nav_text_color))
    }

    interface OnFirmwareUpgradeListener {
        fun onUpgrade()
        fun onCancel()
    }

}
