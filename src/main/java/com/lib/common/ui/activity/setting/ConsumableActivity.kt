/*
 * Shows the remaining life of five consumables (filter, edge brush, roll brush, sensor, mop) and
 * opens a reset screen when one of their rows is tapped. onCreate gets the view model, binds the
 * rows and attaches the observers once. onResume asks the view model to fetch every consumable
 * again. Each LiveData emission goes through updateConsumableUI, which picks the row by the bean's
 * consumableType and either hides it or fills in the percent and replacement text. Taps go through
 * onClick, which passes the tapped row's type to ConsumableResetActivity as the "action" extra.
 */
package com.lib.common.ui.activity.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lib.common.R
import com.lib.common.bean.ConsumableBean
import com.lib.common.bean.ConsumableBean.ConsumableType
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.mvvm.viewmodel.ConsumableViewModel

class ConsumableActivity : CommonActivity() {
    private val TAG = "ConsumableActivity"
    private var tvFilter: TextView? = null
    private var rFilter: RelativeLayout? = null
    private var tvFilterLeft: TextView? = null
    private var tvEdgeBrush: TextView? = null
    private var rEdgeBrush: RelativeLayout? = null
    private var tvEdgeBrushLeft: TextView? = null
    private var tvRollBrush: TextView? = null
    private var rRollBrush: RelativeLayout? = null
    private var tvRollBrushLeft: TextView? = null
    private var rSensor: RelativeLayout? = null
    private var tvSensor: TextView? = null
    private var tvSensorLeft: TextView? = null
    private var rMop: RelativeLayout? = null
    private var tvMop: TextView? = null
    private var tvMopLeft: TextView? = null
    private var consumableViewModel: ConsumableViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.consumable))
        // The view model is scoped to this activity. Views are bound in initView before subscribe
        // attaches observers, so updates find the row views already set.
        consumableViewModel = ViewModelProvider(this)[ConsumableViewModel::class.java]
        initView()
        subscribe()
    }

    override fun setLayoutId() = R.layout.activity_sdk_consumable

    override fun onResume() {
        super.onResume()
        // Fetching here instead of in onCreate means values are requested again each time the
        // screen comes back to the front, including after returning from the reset screen.
        initData()
    }

    private fun initView() {
        rFilter = findViewById(R.id.r_filter)
        tvFilter = findViewById(R.id.tv_filter)
        tvFilterLeft = findViewById(R.id.tv_filter_left)
        // The activity itself is the listener, so every row tap is routed to onClick.
        rFilter?.setOnClickListener(this)

        rEdgeBrush = findViewById(R.id.r_edge_brush)
        tvEdgeBrush = findViewById(R.id.tv_edge_brush)
        tvEdgeBrushLeft = findViewById(R.id.tv_edge_brush_left)
        rEdgeBrush?.setOnClickListener(this)

        rRollBrush = findViewById(R.id.r_roll_brush)
        tvRollBrush = findViewById(R.id.tv_roll_brush)
        tvRollBrushLeft = findViewById(R.id.tv_roll_brush_left)
        rRollBrush?.setOnClickListener(this)

        rSensor = findViewById(R.id.r_sensor)
        rSensor?.setOnClickListener(this)
        tvSensor = findViewById(R.id.tv_sensor)
        tvSensorLeft = findViewById(R.id.tv_sensor_left)

        rMop = findViewById(R.id.r_mop)
        rMop?.setOnClickListener(this)
        tvMop = findViewById(R.id.tv_mop)
        tvMopLeft = findViewById(R.id.tv_mop_left)
    }

    private fun subscribe() {
        // Each observer is tied to this activity's lifecycle and is removed when it is destroyed.
        // All five share one handler because the bean carries its own consumableType.
        consumableViewModel?.mldFilter?.observe(this) { updateConsumableUI(it) }
        consumableViewModel?.mldEdgeBrush?.observe(this) { updateConsumableUI(it) }
        consumableViewModel?.mldRollBrush?.observe(this) { updateConsumableUI(it) }
        consumableViewModel?.mldSensor?.observe(this){ updateConsumableUI(it)}
        consumableViewModel?.mldMop?.observe(this) { updateConsumableUI(it) }
    }

    private fun initData() {
        consumableViewModel?.getFilter()
        consumableViewModel?.getEdgeBrush()
        consumableViewModel?.getRollBrush()
        consumableViewModel?.getSensor()
        consumableViewModel?.getMop()
    }

    private fun updateConsumableUI(consumableBean: ConsumableBean) {
        // When show is false, only the matching row is set to GONE and no text is written. Types
        // outside the five listed are ignored.
        if (!consumableBean.show) {
            // 不需要显示这个耗材信息
            when (consumableBean.consumableType) {
                ConsumableType.FILTER -> rFilter?.visibility = View.GONE
                ConsumableType.EDGE_BRUSH -> rEdgeBrush?.visibility = View.GONE
                ConsumableType.ROLL_BRUSH -> rRollBrush?.visibility = View.GONE
                ConsumableType.SENSOR-> rSensor?.visibility = View.GONE
                ConsumableType.MOP-> rMop?.visibility = View.GONE
                else -> {}
            }
            return
        }
        val tipTemp = getString(R.string.replace_tip)
        // A value of -1 in the integer field means the double field is used instead. For example,
        // surplusPercent 80 shows "80%", while surplusPercent -1 with surplusPercentDouble 79.5
        // shows "79.5%".
        val surplusPercentTemp =
            if (consumableBean.surplusPercent != -1) consumableBean.surplusPercent else consumableBean.surplusPercentDouble
        // Hours use the same -1 fallback and are turned into a string here so they can be
        // formatted into the tip text.
        val surplusHourTemp =
            if (consumableBean.surplusHour != -1) consumableBean.surplusHour.toString() else consumableBean.surplusHourDouble.toString()
        when (consumableBean.consumableType) {
            ConsumableType.FILTER -> {
                // The row is set back to VISIBLE because an earlier emission may have hidden it.
                rFilter?.visibility = View.VISIBLE
                tvFilter?.text = surplusPercentTemp.toString() + "%"
                if (tvFilterLeft != null) {
                    // The remaining-hours string is formatted into the shared replace_tip
                    // resource.
                    tvFilterLeft?.text = String.format(tipTemp, surplusHourTemp)
                }
            }
            ConsumableType.EDGE_BRUSH -> {
                rEdgeBrush?.visibility = View.VISIBLE
                tvEdgeBrush?.text = surplusPercentTemp.toString() + "%"
                if (tvEdgeBrushLeft != null) {
                    tvEdgeBrushLeft?.text = String.format(tipTemp, surplusHourTemp)
                }
            }
            ConsumableType.ROLL_BRUSH -> {
                rRollBrush?.visibility = View.VISIBLE
                tvRollBrush?.text = surplusPercentTemp.toString() + "%"
                if (tvRollBrushLeft != null) {
                    tvRollBrushLeft?.text = String.format(tipTemp, surplusHourTemp)
                }
            }
            ConsumableType.SENSOR-> {
                rSensor?.visibility = View.VISIBLE
                tvSensor?.text = surplusPercentTemp.toString() + "%"
                if (tvSensorLeft != null) {
                    // The sensor row uses its own sensor_replace_tip resource instead of the
                    // shared tip.
                    tvSensorLeft?.text =
                        String.format(getString(R.string.sensor_replace_tip), surplusHourTemp)
                }
            }
            ConsumableType.MOP-> {
                rMop?.visibility = View.VISIBLE
                tvMop?.text = surplusPercentTemp.toString() + "%"
                if (tvMopLeft != null) {
                    tvMopLeft?.text = String.format(tipTemp, surplusHourTemp)
                }
            }
            else -> {}
        }
    }

    override fun onClick(v: View?) {
        // The base class handles the click first, for every view, before the row check below.
        super.onClick(v)
        val intent = Intent(context, ConsumableResetActivity::class.java)
        // This when only filters: the five row ids fall through to start the reset screen, and any
        // other id returns before an activity is started.
        when (v?.id) {
            R.id.r_filter -> {
            }
            R.id.r_edge_brush -> {
            }
            R.id.r_roll_brush -> {
            }
            R.id.r_sensor -> {
            }
            R.id.r_mop -> {
            }
            else -> return
        }
        // The "action" extra carries the consumable type's string form so the reset screen knows
        // which item it handles. The else branch yields an empty string, but other ids have
        // already returned above.
        intent.putExtra(
            "action", when (v?.id) {
                R.id.r_filter -> ConsumableType.FILTER.toString()
                R.id.r_edge_brush -> ConsumableType.EDGE_BRUSH.toString()
                R.id.r_roll_brush -> ConsumableType.ROLL_BRUSH.toString()
                R.id.r_sensor -> ConsumableType.SENSOR.toString()
                R.id.r_mop -> ConsumableType.MOP.toString()
                else -> ""
            }

        )
        startActivity(intent)
        // The new screen slides in from the right while this one slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
