/*
 * Shows the wear of one consumable part, chosen by the "action" intent extra, and lets the user
 * reset it or open an accessories shop page. onCreate creates the ConsumableViewModel and looks up
 * the views. initData then observes the LiveData that matches the type and asks the view model to
 * fetch it. Each delivered ConsumableBean goes through updateConsumableUI, which fills in the
 * numbers, the progress bar, the title, the icon and the tip. LiveEventBus channels rerun initData
 * when consumable data changes, and toasts report reset results. The reset button opens a
 * ConfirmDialog, and its ResetDialogClickListener gets the reset code and the action name for the
 * type.
 */
package com.lib.common.ui.activity.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.bean.ConsumableBean
import com.lib.common.bean.ConsumableBean.ConsumableType
import com.lib.common.product.device.DpCodeConstants
import com.lib.common.product.device.DpHelper
import com.lib.common.ui.activity.web.WebsiteActivity
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.ConfirmDialog
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.ui.mvvm.viewmodel.ConsumableViewModel
import com.lib.common.ui.view.ProgressBar
import com.lib.common.util.SharedPre
import com.lib.common.util.ToastUtil

/**
 * 耗材重置
 */
class ConsumableResetActivity : CommonActivity() {

    private val TAG = "ConsumableResetActivity"

    /**
     * These view references stay null until initView runs, so they are read with ?. everywhere
     * except seekBar.
     */
    private var llFilterTip: LinearLayout? = null
    private var ivIcon: ImageView? = null
    private var tvResetTip: TextView? = null
    private var tvWorked: TextView? = null
    private var tvLeft: TextView? = null
    private var seekBar: ProgressBar? = null
    private var btnReSet: Button? = null

    /**
     * Raw type text from the intent. initData and showResetDialog both map it through
     * ConsumableBean.stringToConsumableType, so both always act on the same part.
     */
    private var consumableType: String = ""
    /**
     * ViewModelProvider(this) scopes the view model to this activity, so the same instance
     * survives configuration changes.
     */
    private var consumableViewModel: ConsumableViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        consumableViewModel = ViewModelProvider(this)[ConsumableViewModel::class.java]
        // Order matters: the view model must exist and initView() must fill consumableType before
        // initData() uses both.
        initView()
        initData()
        // Every observer is bound to this activity as lifecycle owner, so events stop arriving
        // once it is destroyed.
        initEvent()
    }

    /**
     * Every id looked up in initView must exist in this layout. seekBar in particular is later
     * dereferenced with !!.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_consumable_reset
    }

    private fun initView() {
        // A missing "action" extra becomes the text "null", not a Kotlin null, because toString()
        // is called on the nullable result. consumableType must be set here, before initData() and
        // showResetDialog() read it.
        consumableType = intent.getStringExtra("action").toString()
        llFilterTip = findViewById(R.id.ll_filter_tip)
        tvWorked = findViewById(R.id.tv_worked)
        tvLeft = findViewById(R.id.tv_left)
        seekBar = findViewById(R.id.seek_bar)
        ivIcon = findViewById(R.id.iv_icon)
        tvResetTip = findViewById(R.id.tv_reset_tip)
        btnReSet = findViewById(R.id.btn_reSet)
        // A click only asks for confirmation. The reset itself is left to the dialog's listener.
        btnReSet?.setOnClickListener {
            showResetDialog()
        }
        findViewById<Button>(R.id.btn_to_shopping).apply {
            setOnClickListener {
                toShopping()
            }
            // The preference is read once, at creation. A later change to "to_shopping" shows up
            // only when the activity is created again.
            visibility = if (SharedPre.getInstance().getBoolean("to_shopping"))
                View.VISIBLE
            else View.GONE
        }

    }

    /**
     * The payloads are ignored. Any of the five consumable channels reloads the current type, so a
     * "filter" event also reloads when this screen shows the mop. hideLoading closes a loading
     * indicator that was opened elsewhere.
     */
    fun initEvent() {
        // 耗材数据变化后重新加载
        LiveEventBus.get("filter", String::class.java).observe(this) {
            ProgressUtil.hideLoading()
            initData()
        }
        LiveEventBus.get("side_brush", String::class.java).observe(this) {
            ProgressUtil.hideLoading()
            initData()
        }
        LiveEventBus.get("roll_brush", String::class.java).observe(this) {
            ProgressUtil.hideLoading()
            initData()
        }
        LiveEventBus.get("mop_life", String::class.java).observe(this) {
            ProgressUtil.hideLoading()
            initData()
        }
        LiveEventBus.get("sensor_life", String::class.java).observe(this) {
            ProgressUtil.hideLoading()
            initData()
        }
        // The result channels only show a toast. Updated numbers arrive through the consumable
        // channels above.
        LiveEventBus.get("reset_consumable_success", String::class.java).observe(this) {
            ToastUtil.showToast(getContext(), getString(R.string.set_success))
        }
        LiveEventBus.get("reset_consumable_failed", String::class.java).observe(this) {
            ToastUtil.showToast(getContext(), getString(R.string.set_failed))
        }
    }

    /**
     * Chooses the LiveData and fetch call for the type in consumableType. An unmatched type loads
     * nothing. This runs again every time initEvent receives a consumable event.
     */
    private fun initData() {
        // Any type outside the five cases reaches else, and the screen keeps its layout defaults
        // with no title update.
        when (ConsumableBean.stringToConsumableType(consumableType)) {
            ConsumableType.EDGE_BRUSH -> {
                consumableViewModel?.apply {
                    // The LiveData fields are nullable. If one is null, the fetch below still
                    // runs, but nothing here updates the UI.
                    mldEdgeBrush?.observe(this@ConsumableResetActivity) {
                        updateConsumableUI(it)
                    }
                    getEdgeBrush()
                }
            }

            ConsumableType.ROLL_BRUSH -> {
                consumableViewModel?.apply {
                    mldRollBrush?.observe(this@ConsumableResetActivity) {
                        updateConsumableUI(it)
                    }
                    getRollBrush()
                }
            }

            ConsumableType.MOP -> {
                consumableViewModel?.apply {
                    mldMop?.observe(this@ConsumableResetActivity) {
                        updateConsumableUI(it)
                    }
                    getMop()
                }
            }

            ConsumableType.SENSOR -> {
                consumableViewModel?.apply {
                    mldSensor?.observe(this@ConsumableResetActivity) {
                        updateConsumableUI(it)
                    }
                    getSensor()
                }
            }

            ConsumableType.FILTER -> {
                consumableViewModel?.apply {
                    mldFilter?.observe(this@ConsumableResetActivity) {
                        updateConsumableUI(it)
                    }
                    getFilter()
                }

            }

            else -> {}
        }
    }

    private fun updateConsumableUI(consumableBean: ConsumableBean) {
        // -1 in the integer field means the value is held in the double field. For example,
        // surplusPercent -1 with surplusPercentDouble 42.5 shows 42.5, while surplusPercent 80
        // shows 80 and the double is ignored.
        val surplusNum: Number =
            if (consumableBean.surplusPercent != -1) consumableBean.surplusPercent else consumableBean.surplusPercentDouble
        val hourNum: Number =
            if (consumableBean.useHour != -1) consumableBean.useHour else consumableBean.useHourDouble
        // For example, 80 and 12 give " 80%" and " 12h ", with the spaces kept as written.
        tvLeft?.text = " $surplusNum%"
        tvWorked?.text = " ${hourNum}h "
        // The progress bar takes a Float, so an Int 80 becomes 80.0f and a Double 42.5 becomes
        // 42.5f.
        seekBar!!.progress = surplusNum.toFloat()
        // The filter tip is hidden first, and only the FILTER branch shows it again. It therefore
        // never stays visible for another type.
        llFilterTip?.visibility = View.GONE
        // This branches on the bean's own type, not on consumableType, so the title and icon
        // follow the data that was delivered.
        when (consumableBean.consumableType) {
            ConsumableType.EDGE_BRUSH -> {
                setActivityTitle(getString(R.string.side_brush))
                ivIcon?.setImageResource(R.mipmap.sdk_img_side_brush)
                // Side brush, sensor and mop put lifeHour into their tip text. Roll brush and
                // filter use fixed text.
                tvResetTip?.text = String.format(getString(R.string.side_brush_tip), consumableBean.lifeHour)
            }

            ConsumableType.ROLL_BRUSH -> {
                setActivityTitle(getString(R.string.roll_brush))
                ivIcon?.setImageResource(R.mipmap.sdk_img_roll_brush)
                tvResetTip?.text = getString(R.string.roll_brush_tip)
            }

            ConsumableType.SENSOR -> {
                setActivityTitle(getString(R.string.sensor))
                ivIcon?.setImageResource(R.mipmap.sdk_img_sensor)
                tvResetTip?.text = String.format(getString(R.string.sensor_filter_tip), consumableBean.lifeHour)
            }

            ConsumableType.MOP -> {
                setActivityTitle(getString(R.string.mop))
                ivIcon?.setImageResource(R.mipmap.sdk_img_mop)
                tvResetTip?.text = String.format(getString(R.string.mop_tip), consumableBean.lifeHour)
            }

            ConsumableType.FILTER -> {
                setActivityTitle(getString(R.string.filter))
                ivIcon?.setImageResource(R.mipmap.sdk_img_filter)
                tvResetTip?.text = getString(R.string.filter_tip)
                llFilterTip?.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    /**
     * Builds the confirm dialog for consumableType. The title, the reset code and the action name
     * all come from the same when branch. Branches that set nothing leave their empty-string defaults.
     */
    private fun showResetDialog() {
        // The !! throws if getContext() returns null.
        val confirmDialog: ConfirmDialog = ConfirmDialog(getContext()!!)
        var tips = ""
        var resetCode = ""
        var actionDp = ""
        // This uses the same mapping as initData, so the dialog always names the part that is on
        // screen.
        when (ConsumableBean.stringToConsumableType(consumableType)) {
            ConsumableType.EDGE_BRUSH -> {
                actionDp = "resetsidebrush"
                // is_reset is a format string that takes the localized part name as its argument.
                tips = String.format(getString(R.string.is_reset), getString(R.string.side_brush))
                resetCode = DpHelper.codeToDp(DpCodeConstants.EDGE_BRUSH_RESET_ARRAY)
            }

            ConsumableType.ROLL_BRUSH -> {
                actionDp = "resetmainbrush"
                tips = String.format(getString(R.string.is_reset), getString(R.string.roll_brush))
                resetCode = DpHelper.codeToDp(DpCodeConstants.ROLL_BRUSH_RESET_ARRAY)
            }

            ConsumableType.SENSOR -> {
                actionDp = "resetsensors"
                tips = String.format(getString(R.string.is_reset), getString(R.string.sensor))
                resetCode = DpHelper.codeToDp(DpCodeConstants.SENSORS_RESET_ARRAY)
            }

            // For MOP, actionDp is empty text while resetCode is still set, and both go to the
            // listener.
            ConsumableType.MOP -> {
                actionDp = ""
                tips = String.format(getString(R.string.is_reset), getString(R.string.mop))
                resetCode = DpHelper.codeToDp(DpCodeConstants.MOP_RESET_ARRAY)
            }

            ConsumableType.FILTER -> {
                actionDp = "resetfilter"
                tips = String.format(getString(R.string.is_reset), getString(R.string.filter))
                resetCode = DpHelper.codeToDp(DpCodeConstants.FILTER_RESET_ARRAY)
            }

            else -> {}
        }
        // When the type is unmatched, tips is still empty, so the dialog shows an empty title.
        confirmDialog.setTitle(tips)
        // The listener gets the dialog together with both values. What is sent on confirmation is
        // decided inside ResetDialogClickListener.
        val resetClickListener: ResetDialogClickListener =
            ResetDialogClickListener(confirmDialog, resetCode, actionDp)
        confirmDialog.setOnDialogClickListener(resetClickListener)
        // Being cancelable lets the user dismiss the dialog without choosing either button.
        confirmDialog.setCancelable(true)
        confirmDialog.show()
    }

    private fun toShopping() {
        startActivity(
            Intent(
                getContext(),
                WebsiteActivity::class.java
            ).apply {
                // The extra keys "title" and "url" are how WebsiteActivity receives the page
                // heading and address.
                putExtra(
                    "title",
                    getString(R.string.official_accessories)
                )
                putExtra(
                    "url", "http://shop.example/collections/robot-vacuum-accessories"
                )
            })
        // This call has to come right after startActivity so that the slide animations apply to
        // that transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

}
