/*
 * Shows the robot's carpet cleaning preference and its auto-boost switch, and lets the user change
 * both. onCreate finds the views, then initData copies the device's current data points into the
 * switch and into one check mark among three rows, then initEvent listens for CARPET_CLEAN_PREFER
 * to re-read them. Tapping a row sends the matching preference through CmdManager and does not
 * move the marks itself; they only follow when initData runs again, as it does on that event.
 */
package com.lib.common.ui.activity.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.product.command.CmdManager
import com.lib.common.product.device.DeviceManager
import com.lib.common.product.device.DpHelper
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.base.CommonActivity
import com.suke.widget.SwitchButton

class CarpetCleanActivity : CommonActivity() {
    private lateinit var r1: RelativeLayout
    private lateinit var iv1: ImageView

    private lateinit var r2: RelativeLayout
    private lateinit var iv2: ImageView

    private lateinit var r3: RelativeLayout
    private lateinit var iv3: ImageView

    private lateinit var sbAutoEnhance: SwitchButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.carpet_clean))
        initView()
        initData()
        initEvent()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_carpet_clean
    }

    private fun initView() {
        sbAutoEnhance = findViewById(R.id.switch_auto_enhance)
        sbAutoEnhance?.setOnCheckedChangeListener { _, isChecked ->
            LSweeper.getInstance().setAutoBoost(isChecked)
        }

        r1 = findViewById(R.id.r_1)
        iv1 = findViewById(R.id.iv1)

        r2 = findViewById(R.id.r_2)
        iv2 = findViewById(R.id.iv2)

        r3 = findViewById(R.id.r_3)
        iv3 = findViewById(R.id.iv3)

        r1?.setOnClickListener(this)
        r2?.setOnClickListener(this)
        r3?.setOnClickListener(this)
    }

    private fun initData() {
        val mDps: Map<String, Any> = DeviceManager.getInstance().deviceBean.dps
        // Until the robot reports auto boost as a Boolean the switch shows off.
        var autoEnhance = mDps["45"] == true
        sbAutoEnhance.isChecked = autoEnhance

        // A missing key still yields a string here, because toString() on null gives "null", so
        // getCarpetCleanIndex always receives text.
        val carpetCleanPrefer = mDps[DpHelper.codeToDp("carpet_clean_prefer")].toString()
        val index = DpHelper.getCarpetCleanIndex(carpetCleanPrefer)
        // A -1 index leaves all three marks untouched, so a value that cannot be mapped keeps
        // whatever selection was shown before.
        if (index == -1) {
            return
        }

        // All marks are hidden first so that exactly one stays visible for indexes 0, 1 or 2; any
        // other non-negative index leaves none shown.
        iv1.visibility = View.GONE
        iv2.visibility = View.GONE
        iv3.visibility = View.GONE
        when (index) {
            0 -> {
                iv1.visibility = View.VISIBLE
            }

            1 -> {
                iv2.visibility = View.VISIBLE
            }

            2 -> {
                iv3.visibility = View.VISIBLE
            }
        }

    }

    private fun initEvent() {
        // The payload is ignored: any event re-reads the whole dps map, which refreshes the switch
        // as well as the marks.
        LiveEventBus.get("CARPET_CLEAN_PREFER", String::class.java)
            .observe(this) { _ ->
                // 清扫方式
                initData()
            }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Row n sends DpHelper.getCarpetClean(n) for n of 0, 1 or 2, the same index order initData
        // uses for iv1 to iv3.
        when (v?.id) {
            R.id.r_1 -> {
                CmdManager.getInstance().setCarpetClean(DpHelper.getCarpetClean(0))
            }

            R.id.r_2 -> {
                CmdManager.getInstance().setCarpetClean(DpHelper.getCarpetClean(1))
            }

            R.id.r_3 -> {
                CmdManager.getInstance().setCarpetClean(DpHelper.getCarpetClean(2))
            }
        }
    }
}
