/*
 * Screen for mop self-cleaning settings: it shows a horizontal list of frequency options from
 * DpHelper.mopFrequencyList and three strength choices, and sends strength and start-clean
 * commands through CmdManager. Clicks only send commands; the highlighted strength is redrawn from
 * DpHelper.mopStrength when a "SELF_CLEAN_STRENGTH" event arrives, and the frequency list is
 * reloaded on "SELF_CLEAN_FREQUENCY". onCreate has to run initView before initData and initEvent,
 * because both of those use the views and adapter that initView binds.
 */
package com.lib.common.ui.activity.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.product.command.CmdManager
import com.lib.common.product.device.DpHelper
import com.lib.common.ui.adapter.MopFrequencyAdapter
import com.lib.common.ui.base.CommonActivity

/**
 * 拖布自清洁
 */
class MopCleanActivity : CommonActivity() {
    /**
     * Built lazily on first access, which happens in initView when it is attached to the
     * RecyclerView.
     */
    private val frequencyAdapter : MopFrequencyAdapter by lazy { MopFrequencyAdapter() }
    private var rvFrequency : RecyclerView? = null
    /**
     * These three views stay null until initView binds them, so every use goes through ?. calls.
     */
    private var tvCleanFast: TextView? = null
    private var tvCleanDaily: TextView? = null
    private var tvCleanDepth: TextView? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_mop_clean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.mop_clean))
        initView()
        // Must follow initView: if it ran first, updateMopStrength would find null views and skip
        // the highlight without error.
        initData()
        initEvent()
    }

    private fun initView(){
        rvFrequency = findViewById(R.id.rv_frequency)
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvFrequency?.layoutManager = mLinearLayoutManager
        rvFrequency?.adapter = frequencyAdapter
        frequencyAdapter.setOnItemClickListener(ItemClickListener())

        tvCleanFast = findViewById(R.id.tv_clean_fast)
        // The activity itself handles these clicks, and onClick tells them apart by view id.
        tvCleanFast?.setOnClickListener(this)
        tvCleanDaily = findViewById(R.id.tv_clean_daily)
        tvCleanDaily?.setOnClickListener(this)
        tvCleanDepth = findViewById(R.id.tv_clean_depth)
        tvCleanDepth?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_self_clean).setOnClickListener(this)
    }

    private fun initData(){
        frequencyAdapter.setData(DpHelper.mopFrequencyList)
        updateMopStrength()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The !! throws if onClick is ever called with a null view.
        when (v!!.id) {
            R.id.tv_clean_fast -> {  // 快洗快甩
                // Only sends the command; the highlight changes later, when a SELF_CLEAN_STRENGTH
                // event triggers updateMopStrength.
                CmdManager.instance.selfCleanStrength("fast")
            }
            R.id.tv_clean_daily -> {  // 日常洁净
                CmdManager.instance.selfCleanStrength("daily")
            }
            R.id.tv_clean_depth -> {  // 深度洁净
                CmdManager.instance.selfCleanStrength("depth")
            }
            R.id.btn_self_clean -> {  // 开始自清洁
                CmdManager.instance.selfClean(true)
            }
        }
    }

    private fun initEvent(){
        // observe(this) ties the observer to this activity's lifecycle; the event's string is
        // ignored and the list is re-read from DpHelper.
        LiveEventBus.get("SELF_CLEAN_FREQUENCY", String::class.java).observe(this
        ) {
            frequencyAdapter.setData(DpHelper.mopFrequencyList)
        }
        LiveEventBus.get(
            "SELF_CLEAN_STRENGTH",
            String::class.java
        ).observe(this) {
            updateMopStrength()
        }
    }

    private fun updateMopStrength() {
        // Clears all three choices first so at most one keeps the ring: for example, going from
        // "fast" to "depth" removes the ring from fast. A value other than the three handled
        // strings leaves all three gray.
        tvCleanFast?.background = null
        tvCleanFast?.setTextColor(getColor(R.color.gray_80))
        tvCleanDaily?.background = null
        tvCleanDaily?.setTextColor(getColor(R.color.gray_80))
        tvCleanDepth?.background = null
        tvCleanDepth?.setTextColor(getColor(R.color.gray_80))
        when (DpHelper.mopStrength) {
            "fast" -> {
                tvCleanFast?.setBackgroundResource(R.drawable.sdk_bg_ring_app)
                tvCleanFast?.setTextColor(getColor(R.color.white))
            }
            "daily" -> {
                tvCleanDaily?.setBackgroundResource(R.drawable.sdk_bg_ring_app)
                tvCleanDaily?.setTextColor(getColor(R.color.white))
            }
            "depth" -> {
                tvCleanDepth?.setBackgroundResource(R.drawable.sdk_bg_ring_app)
                tvCleanDepth?.setTextColor(getColor(R.color.white))
            }
        }
    }
}
