/*
 * Lets the user view and edit a do-not-disturb time window on a sweeper device and switch the mode
 * on or off. On creation, initView wires the views and listeners, initEvent subscribes to bus
 * updates, and initData fills the screen from cached DpHelper values. Incoming hex payloads are
 * parsed by updateTime into "HH:mm" text in the two time fields. The toggle's on path reads those
 * same fields back through composeData, and sendCmd wraps the result in a raw command. The
 * displayed text is therefore the only shared state between receiving and sending.
 */
package com.lib.common.ui.activity.setting

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.product.device.DpHelper
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.WheelDateDialog
import com.lib.common.util.BytesUtils
import com.lib.common.util.LogUtil
import com.lib.common.util.TimeUtils
import com.lib.common.util.LaserSweeperRawCmd
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zcw.togglebutton.ToggleButton

class NotDisturbModeActivity : CommonActivity() {
    private var ivNoTimer: ImageView? = null
    private var tvNoSchedule: TextView? = null

    internal var tvStartTime: TextView? = null
    internal var tvEndTime: TextView? = null
    private var btnNotDisturbMode: ToggleButton? = null
    /**
     * Mirrors the switch position. It is set from DpHelper in initData and from each toggle
     * change.
     */
    internal var toggle = false
    private var linNotDisturb: LinearLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    internal val TAG = "NotDisturbModeActivity"
    /**
     * Appended after every hour and minute pair in composeData, so each time is sent as hour,
     * minute and this filler.
     */
    private val SET_DATE = "00"


    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_not_disturb_mode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.no_disturb_mode))
        initView()
        initEvent()
        initData()
    }

    private fun initView() {

        linNotDisturb = findViewById(R.id.lin_not_disturb)
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout?.setEnableHeaderTranslationContent(true)
        // Pull-to-refresh does no request of its own. It only re-reads the cached DpHelper values
        // through initData.
        refreshLayout?.setOnRefreshListener {
            initData()
        }
        ivNoTimer = findViewById(R.id.iv_no_timer)
        tvNoSchedule = findViewById(R.id.tv_no_schedule)
        btnNotDisturbMode = findViewById(R.id.btn_not_disturb_mode_switch)
        val rStartTime = findViewById<RelativeLayout>(R.id.r_start_time)
        val rEndTime = findViewById<RelativeLayout>(R.id.r_end_time)
        tvStartTime = findViewById(R.id.tv_start_time)
        tvEndTime = findViewById(R.id.tv_end_time)

        rStartTime.setOnClickListener(this)
        rEndTime.setOnClickListener(this)
        // Switching off only tells LSweeper the flag. Switching on also sends the current window,
        // so the device receives whatever times are shown at that moment.
        btnNotDisturbMode!!.setOnToggleChanged {
            toggle = it
            LSweeper.getInstance().setDoNotDisturb(it)
            if (it) {
                sendCmd()
            }

        }
    }

    private fun initEvent() {

        // Sticky, so the last posted window is replayed as soon as this screen subscribes, and each
        // new one follows. The Boolean observer below is not sticky and only reacts to new posts.
        LiveEventBus.get("notDisturb_raw", String::class.java).observeSticky(this, Observer {
            updateTime(it)
        })
        LiveEventBus.get("notDisturb", Boolean::class.java).observe(this, Observer {
            if (it) {
                btnNotDisturbMode!!.setToggleOn()
            } else {
                btnNotDisturbMode!!.setToggleOff()
            }
        })
    }

    /**
     * Payloads that fail hex conversion or indexing are logged and ignored, leaving the previous
     * text in place.
     */
    private fun updateTime(data: String) {
        try {

            //000816002500
            LogUtil.i(TAG, "updateTime: data $data")
            val hexData = BytesUtils.hexStrToByteArray(data)

            // Eight bytes or fewer are skipped silently, since the reads below reach seven places
            // back from the end.
            if (hexData.size > 8) {
                //后面就是不打扰模式的数据，中间是开始跟结束
                val startHour = hexData[hexData.size - 7].toString()
                val startMinute = hexData[hexData.size - 6].toString()
                val endHour = hexData[hexData.size - 4].toString()
                val endMinute = hexData[hexData.size - 3].toString()
                var fillStartHour = startHour
                var fillStartMinute = startMinute
                var fillEndHour = endHour
                var fillEndMinute = endMinute
                // Single-digit values get a leading zero, so 8 and 5 display as "08:05".
                // composeData later splits this text back on ':'.
                if (startHour.length == 1) {
                    fillStartHour = "0" + startHour
                }
                if (startMinute.length == 1) {
                    fillStartMinute = "0" + startMinute
                }
                if (endHour.length == 1) {
                    fillEndHour = "0" + endHour
                }
                if (endMinute.length == 1) {
                    fillEndMinute = "0" + endMinute
                }
                tvStartTime!!.text = "$fillStartHour:$fillStartMinute"
                tvEndTime!!.text = "$fillEndHour:$fillEndMinute"
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "VOICE_DATA: ${e.localizedMessage}")
        }
    }

    private fun initData() {
        // Ends the refresh animation at once, because the data below comes from memory and needs
        // no waiting.
        refreshLayout!!.finishRefresh()
        linNotDisturb!!.visibility = View.VISIBLE
        ivNoTimer!!.visibility = View.GONE
        tvNoSchedule!!.visibility = View.GONE
        // Hands the cached raw string to the same parser used for bus events, so both sources
        // produce identical formatting.
        updateTime(DpHelper.dpDisturbTime)
        toggle = DpHelper.dpNotDisturb
        LogUtil.i(TAG, "initData: on $toggle")
        if (toggle) {
            btnNotDisturbMode!!.setToggleOn()
        } else {
            btnNotDisturbMode!!.setToggleOff()
        }
        // Animation is enabled only after the initial state is applied.
        btnNotDisturbMode!!.setAnimate(true)
    }

    /**
     *    发送不打扰时段：时区 + 开始时分 + 结束时分
     */
    fun sendCmd() {

        // If composeData fails it returns "", and the command is still built and sent with empty
        // data.
        var dpHexString = LaserSweeperRawCmd.getDpHexString(
            LaserSweeperRawCmd.header_standard,
            LaserSweeperRawCmd.version,
            LaserSweeperRawCmd.repose_dnd_time,
            composeData()
        )
        LogUtil.i(TAG, "initView: dpHexString $dpHexString")
        LSweeper.getInstance().sendDoNotDisturb(dpHexString)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.r_start_time, R.id.r_end_time -> {
                val wheelDateDialog = WheelDateDialog(this)
                val title = if (v.id == R.id.r_start_time) R.string.start_time else R.string.end_time
                wheelDateDialog.setTitle(getString(title))
                wheelDateDialog.setGravity(Gravity.BOTTOM)
                // The dialog listener receives the clicked row's id, so a single handler can serve
                // both the start and end rows.
                wheelDateDialog.setOnDialogClickListener(DialogClickListener(v.id, this, wheelDateDialog))
                wheelDateDialog.setCancelable(true)
                wheelDateDialog.show()
            }
        }
    }

    /**
     * Builds the payload as time zone, then start hour, minute and "00", then end hour, minute and
     * "00". Each number goes through BytesUtils.intToHexStr, so "08:30" becomes intToHexStr(8) +
     * intToHexStr(30) + "00".
     */
    private fun composeData(): String {
        try {
            var timeZone = BytesUtils.intToHexStr(TimeUtils.getTimeZone())
            var start = tvStartTime!!.text.toString().trim { it <= ' ' }
            var end = tvEndTime!!.text.toString().trim { it <= ' ' }
            LogUtil.i(TAG, "getDpHexString: start $start")
            LogUtil.i(TAG, "getDpHexString: end $end")
            // Text without ':' makes index 1 throw, and non-numeric parts make toInt throw. Both
            // cases end in the catch below and return "".
            var startDpData = start.split(":")
            var startHour = startDpData[0]
            var startMinute = startDpData[1]
            var startTimeHex =
                BytesUtils.intToHexStr(startHour.toInt()) + BytesUtils.intToHexStr(startMinute.toInt()) + SET_DATE
            LogUtil.i(TAG, "getDpHexString: startTimeHex $startTimeHex")

            var endDpData = end.split(":")
            var endHour = endDpData[0]
            var endMinute = endDpData[1]
            var endTimeHex = BytesUtils.intToHexStr(endHour.toInt()) + BytesUtils.intToHexStr(endMinute.toInt()) + SET_DATE
            LogUtil.i(TAG, "getDpHexString: endTimeHex $endTimeHex")
            val dataHexString = timeZone + startTimeHex + endTimeHex
            //000A16002516
            LogUtil.i(TAG, "getDpHexString: dataHex $dataHexString")


            return dataHexString
        } catch (e: Exception) {
            LogUtil.e(TAG, "composeData: ${e.localizedMessage}")
        }
        return ""
    }

}
