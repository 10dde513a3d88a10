/*
 * Lets the user create a new scheduled cleaning timer or edit a stored one, then sends the whole
 * timer list to the device. onCreate finds the views and reads an optional "position" extra, fills
 * the option lists, and builds one selection dialog per setting. It then loads currentTimerBean,
 * either as defaults when the position is -1 or as a JSON copy of the stored entry. Each row click
 * preselects the bean's current value in a dialog, and each dialog's callback writes the chosen
 * index back into the bean and its label. Rooms come back from CleanRangeActivity, and the save
 * menu appends or replaces the bean in LSweeper's TimerSetting before calling Commander.setTimer
 * and closing.
 */
package com.lib.common.ui.activity.setting

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker
import com.google.gson.Gson
import com.lib.common.R
import com.lib.common.map.bean.SweepMap
import com.lib.common.map.util.Util
import com.lib.common.product.ProductInfo
import com.lib.common.product.bean.TimerBean
import com.lib.common.product.bean.TimerSetting
import com.lib.common.product.command.Commander
import com.lib.common.product.device.DpHelper
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.adapter.SelectionListDialogAdapter
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.SelectDialog
import com.lib.common.util.LogUtil
import com.lib.common.util.TimeUtils
import com.lib.common.util.ToastUtil
import com.lib.common.util.Utils

/**
 * All edits go into currentTimerBean; nothing is sent until the save menu is tapped.
 */
class AddOrderActivity : CommonActivity(), View.OnClickListener {

    private val TAG = "AddOrderActivity"
    private lateinit var timePicker: TimePicker
    private lateinit var rRepeat: RelativeLayout
    private lateinit var rSweeperSetting: RelativeLayout
    private lateinit var rCleaningRange: RelativeLayout
    private lateinit var tvFre: TextView


    private lateinit var tvSweeperCount: TextView
    private lateinit var tvCleanMode: TextView
    private lateinit var tvSuction: TextView
    private lateinit var tvCleanRange: TextView
    private lateinit var tvWaterSweep: TextView
    /**
     * mLoops holds the week mask as a binary string. mLoopsWeek is derived from it by
     * Util.setLoopsReverse and decides which days appear checked.
     */
    private var mLoops = "0000000"
    /**
     * Each character at index i that is "1" becomes a checked day at index i of weekList (Sunday
     * first) when the repeat dialog opens.
     */
    private var mLoopsWeek = "00"
    private val cleanCountList: MutableList<String> = ArrayList()
    private val cleanModelList: MutableList<String> = ArrayList()
    private val cleanSuctionList: MutableList<String> = ArrayList()
    private val cleanWaterList: MutableList<String> = ArrayList()
    private val weekList: MutableList<String> = ArrayList()
    private var mCountDialog: SelectDialog? = null
    private var mModelDialog: SelectDialog? = null
    private var mSuctionDialog: SelectDialog? = null
    private var mWaterDialog: SelectDialog? = null
    private var mWeekDialog: SelectDialog? = null


    /**
     * Created in initTimer, which runs last in onCreate, so every click handler and dialog
     * callback can assume it is set.
     */
    private var currentTimerBean: TimerBean? = null
    /**
     * -1 means a new timer is added; any other value is the index of the stored timer being
     * edited.
     */
    private var timerPosition = -1


    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_add_order
    }

    /**
     * The order matters: initView must run before initTimer, which reads timePicker and
     * timerPosition. initData must fill the lists before the dialogs are given them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.add_order))
        setRightTopMenuShow(true)
        setRightTopTitle(getString(R.string.save))
        initView()
        initData()
        initCleanCountDialog()
        initCleanModelDialog()
        initCleanSuctionDialog()
        initCleanWaterDialog()
        initCleanWeekDialog()
        initTimer()
    }


    private fun initView() {
        timePicker = findViewById<TimePicker>(R.id.timePicker)
        // Only the display is 12-hour; the listener still receives hourOfDay in the range 0 to 23,
        // and that value is stored unchanged.
        timePicker.setIs24HourView(false)
        // initTimer sets the picker's time after currentTimerBean exists, so the callbacks this
        // triggers write the same values back.
        timePicker.setOnTimeChangedListener { view, hourOfDay, minute ->
            currentTimerBean!!.hour = hourOfDay.toByte()
            currentTimerBean!!.minute = minute.toByte()
        }
        // 重复
        rRepeat = findViewById(R.id.r_repeat)
        rRepeat.setOnClickListener(this)
        tvFre = findViewById(R.id.tv_fre)
        // 清扫设置
        rSweeperSetting = findViewById(R.id.r_sweeper_setting)
        rSweeperSetting.setOnClickListener(this)
        tvSweeperCount = findViewById(R.id.tv_sweeper_count)
        tvCleanMode = findViewById(R.id.tv_clean_mode)
        tvSuction = findViewById(R.id.tv_suction)
        tvWaterSweep = findViewById(R.id.tv_water_sweep)
        rCleaningRange = findViewById(R.id.r_cleaning_range)
        rCleaningRange.setOnClickListener(this)
        tvCleanRange = findViewById(R.id.tv_clean_range)
        findViewById<RelativeLayout>(R.id.r_clean_mode).apply {
            setOnClickListener(this@AddOrderActivity)
            // The clean mode row stays clickable in code but is hidden on R5 products, so its
            // dialog cannot be reached there.
            if (ProductInfo.isR5Product()) {
                this.visibility = View.GONE
            }
        }
        findViewById<RelativeLayout>(R.id.r_suction).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.r_water_sweep).apply {
            setOnClickListener(this@AddOrderActivity)
            // The water row shows only on devices with water support; initTimer also sets
            // water_level to 0 for new timers on other devices.
            if (DpHelper.supportWater()) {
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }
        // With no extras, timerPosition keeps -1 and the screen adds a timer. With extras but no
        // "position" key, getIntExtra returns 0, so the first stored timer is edited.
        if (intent.extras == null) return
        timerPosition = intent.getIntExtra("position", 0)
    }

    private fun initTimer() {
        // Defaults for a new timer: effective, one time only (week 0), one pass, the picker's
        // current time, sweep and mop (clean_mode 0), first suction and water level.
        if (timerPosition == -1) {
            currentTimerBean = TimerBean(0)
            currentTimerBean!!.effectivenss = 1
            currentTimerBean!!.week = 0
            currentTimerBean!!.sweepCount = 1
            currentTimerBean!!.hour = timePicker.hour.toByte()
            currentTimerBean!!.minute = timePicker.minute.toByte()
            currentTimerBean!!.clean_mode = 0
            currentTimerBean!!.fan_level = 1
            currentTimerBean!!.water_level = 1
            if (!DpHelper.supportWater()) {
                currentTimerBean!!.water_level = 0
            }
        } else {
            val timerBeans: Array<TimerBean> =
                LSweeper.getInstance().getTimerSetting().timerBeans
            // The screen edits a copy of the stored entry, so edits left unsaved change nothing;
            // saving puts the copy in the entry's place.
            currentTimerBean = Gson().fromJson(Gson().toJson(timerBeans[timerPosition]), TimerBean::class.java)
            // Saving an existing timer always marks it effective again.
            currentTimerBean!!.effectivenss = 1
        }

        val hour = currentTimerBean!!.hour
        val minute = currentTimerBean!!.minute
        // setHour and setMinute exist only from API 23 (M); older devices use the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour.toInt())
            timePicker.setMinute(minute.toInt())
        } else {
            timePicker.setCurrentHour(hour.toInt())
            timePicker.setCurrentMinute(minute.toInt())
        }

        // A room count of 0 is shown as auto mode, the same rule onActivityResult applies after
        // rooms are picked.
        val isAuto = currentTimerBean?.roomNum?.toInt() == 0
        if (isAuto) {
            tvCleanRange.text = getString(R.string.auto_mode)
        } else {
            tvCleanRange.text = getString(R.string.room_clean)
        }
        var fre = ""
        // toBinaryString drops leading zeros, so week 5 gives "101" and week 0 gives "0". Only "0"
        // is treated as one time; any other mask is turned into day text.
        var weekBits = Integer.toBinaryString(currentTimerBean!!.week.toInt())
        if (TextUtils.isEmpty(weekBits) || "0" == weekBits) {
            fre = getString(R.string.order_one_time)
        } else {
            fre = Utils.getLoopText(this, Util.setLoopsReverse(weekBits))
        }
        tvFre.text = fre
        // Only sweepCount 1 shows the single-pass label; every other value shows the second label.
        tvSweeperCount.text =
            if (currentTimerBean!!.sweepCount.toInt() == 1) getString(R.string.cleaning_num_1) else getString(
                R.string.cleaning_num_2
            )

        // The values match positions in cleanModelList: 0 is sweep and mop, 1 is sweep only, 2 is
        // mop only. Values outside 0 to 2 leave the label as it was.
        when (currentTimerBean?.clean_mode?.toInt()) {
            1 -> {
                tvCleanMode.text = getString(R.string.only_sweep)
            }

            0 -> {
                tvCleanMode.text = getString(R.string.sweep_mop)
            }

            2 -> {
                tvCleanMode.text = getString(R.string.ony_mop)
            }
        }

        // fan_level 1 to 4 maps to cleanSuctionList index fan_level - 1. A level of 0 shows the
        // water_close string, which is not offered in the suction dialog.
        when (currentTimerBean?.fan_level?.toInt()) {
            1 -> tvSuction.text = getString(R.string.suck_1)
            2 -> tvSuction.text = getString(R.string.suck_2)
            3 -> tvSuction.text = getString(R.string.suck_3)
            4 -> tvSuction.text = getString(R.string.suction_max)
            0 -> tvSuction.text = getString(R.string.water_close)
        }

        when (currentTimerBean?.water_level?.toInt()) {
            1 -> tvWaterSweep.text = getString(R.string.water_level1)
            2 -> tvWaterSweep.text = getString(R.string.water_level2)
            3 -> tvWaterSweep.text = getString(R.string.water_level3)
            0 -> tvWaterSweep.text = getString(R.string.water_close)
        }
        // The mask is rebuilt here so that opening the repeat dialog preselects the days the timer
        // already has.
        mLoops = Integer.toBinaryString(currentTimerBean!!.week.toInt())
        mLoopsWeek = Util.setLoopsReverse(mLoops)
    }

    /**
     * The order of each list defines the index a dialog returns, and the callbacks turn that index
     * into a bean value. Reordering entries changes the stored values.
     */
    private fun initData() {
        cleanCountList.add(getString(R.string.cleaning_num_1))
        cleanCountList.add(getString(R.string.cleaning_num_2))
        cleanModelList.add(getString(R.string.sweep_mop))
        cleanModelList.add(getString(R.string.only_sweep))
        cleanModelList.add(getString(R.string.ony_mop))
        cleanSuctionList.add(getString(R.string.suck_1))
        cleanSuctionList.add(getString(R.string.suck_2))
        cleanSuctionList.add(getString(R.string.suck_3))
        cleanSuctionList.add(getString(R.string.suction_max))
        cleanWaterList.add(getString(R.string.water_level1))
        cleanWaterList.add(getString(R.string.water_level2))
        cleanWaterList.add(getString(R.string.water_level3))
        // Sunday comes first, so day indices run 0 for Sunday through 6 for Saturday.
        weekList.add(getString(R.string.sun))
        weekList.add(getString(R.string.mon))
        weekList.add(getString(R.string.tue))
        weekList.add(getString(R.string.wed))
        weekList.add(getString(R.string.thur))
        weekList.add(getString(R.string.fri))
        weekList.add(getString(R.string.sat))
    }

    private fun initCleanCountDialog() {
        mCountDialog = SelectDialog(context!!)
        mCountDialog?.setTitle(getString(R.string.clean_times))
        mCountDialog?.setData(cleanCountList)
        mCountDialog?.onSelectListener = object : SelectDialog.OnSelectListener {
            override fun onDone(adapter: SelectionListDialogAdapter) {
                val checkIndex = adapter.checkIndex
                LogUtil.i(TAG, "initCleanCountDialog: $checkIndex")
                // An index of -1 means nothing was checked; the bean and label are left unchanged.
                if (checkIndex == -1) return
                tvSweeperCount.text = cleanCountList.get(checkIndex)
                if (currentTimerBean != null) {
                    // Stored one-based: index 0 becomes 1 pass and index 1 becomes 2 passes.
                    // onClick subtracts 1 to preselect the row.
                    currentTimerBean!!.sweepCount = (checkIndex + 1).toByte()
                }
            }
        }
    }

    private fun initCleanModelDialog() {
        mModelDialog = SelectDialog(context!!)
        mModelDialog?.setTitle(getString(R.string.clean_mode))
        mModelDialog?.setData(cleanModelList)
        mModelDialog?.onSelectListener = object : SelectDialog.OnSelectListener {
            override fun onDone(adapter: SelectionListDialogAdapter) {
                val checkIndex = adapter.checkIndex
                LogUtil.i(TAG, "initCleanModelDialog: $checkIndex")
                if (checkIndex == -1) return
                tvCleanMode.text = cleanModelList.get(checkIndex)
                if (currentTimerBean != null) {
                    // Stored as the index itself, without the +1 offset the other dialogs use.
                    currentTimerBean!!.clean_mode = checkIndex.toByte()
                }
            }
        }
    }

    private fun initCleanSuctionDialog() {
        mSuctionDialog = SelectDialog(context!!)
        mSuctionDialog?.setTitle(getString(R.string.suction))
        mSuctionDialog?.setData(cleanSuctionList)
        mSuctionDialog?.onSelectListener = object : SelectDialog.OnSelectListener {
            override fun onDone(adapter: SelectionListDialogAdapter) {
                val checkIndex = adapter.checkIndex
                LogUtil.i(TAG, "initCleanModelDialog: $checkIndex")
                if (checkIndex == -1) return
                tvSuction.text = cleanSuctionList.get(checkIndex)
                if (currentTimerBean != null) {
                    // Index 3 (suction_max) is stored as 4.
                    currentTimerBean!!.fan_level = (checkIndex + 1).toByte()
                }
            }
        }
    }

    private fun initCleanWaterDialog() {
        mWaterDialog = SelectDialog(context!!)
        mWaterDialog?.setTitle(getString(R.string.water_level))
        mWaterDialog?.setData(cleanWaterList)
        mWaterDialog?.onSelectListener = object : SelectDialog.OnSelectListener {
            override fun onDone(adapter: SelectionListDialogAdapter) {
                val checkIndex = adapter.checkIndex
                LogUtil.i(TAG, "initCleanModelDialog: $checkIndex")
                if (checkIndex == -1) return
                tvWaterSweep.text = cleanWaterList.get(checkIndex)
                if (currentTimerBean != null) {
                    // Index 0 to 2 becomes water_level 1 to 3; 0 cannot be chosen here.
                    currentTimerBean!!.water_level = (checkIndex + 1).toByte()
                }
            }
        }
    }


    private fun initCleanWeekDialog() {
        mWeekDialog = SelectDialog(context!!)
        mWeekDialog?.setTitle(getString(R.string.order_repeat))
        mWeekDialog?.setData(weekList)
        mWeekDialog?.onSelectListener = object : SelectDialog.OnSelectListener {
            override fun onDone(adapter: SelectionListDialogAdapter) {
                // checkListIndex holds every checked day index, because the repeat dialog is
                // opened in multiple-choice mode.
                val checkListIndex = adapter.checkListIndex
                val checkedDays: String = getWeekCheckList(checkListIndex)
                mLoops = Util.getLoopsReverse(checkedDays)
                mLoopsWeek = Util.setLoopsReverse(mLoops)
                LogUtil.i(TAG, "initWeekDialog:  mLoopsWeek: $mLoopsWeek    mLoops: $mLoops  checkedDays: $checkedDays")
                val loopText = Utils.getLoopText(context!!, mLoopsWeek)
                tvFre.text = loopText
                // The binary mask string is parsed as base 2, for example "101" gives 5, and
                // narrowed to a byte.
                currentTimerBean!!.week = Integer.valueOf(mLoops, 2).toByte()
            }
        }
    }

    /**
     * Joins the day indices into one string with no separator, for example [1, 3] gives "13". An
     * empty list gives "". Only single-digit indices 0 to 6 reach it from weekList.
     */
    private fun getWeekCheckList(list: List<Int>): String {
        val size = list.size
        var index = 0
        var joined = ""
        if (size > 0) {
            do {
                val value = list[index++]
                joined += value
            } while (index < size)
        }
        return joined
    }

    override fun onRightTopMenuClick() {
        super.onRightTopMenuClick()
        // New timer: the list is rebuilt one slot larger and the bean goes into the last slot.
        if (timerPosition == -1) {
            var timerSetting: TimerSetting? = LSweeper.getInstance().getTimerSetting()
            if (timerSetting == null) {
                var timeZone: Int = TimeUtils.getTimeZone()
                // A negative offset is moved into the unsigned byte range, for example -5 becomes
                // 251.
                if (timeZone < 0) {
                    timeZone += 256
                }
                timerSetting = TimerSetting(timeZone, 0)
            }
            // number is raised first, and the new array size comes from it. With 2 stored timers,
            // number becomes 3, entries 0 and 1 are copied, and the bean goes into index 2.
            timerSetting.number++
            var timerBeans: Array<TimerBean?> =
                arrayOfNulls<TimerBean>(timerSetting.number)
            var i = 0
            while (i <= timerSetting.timerBeans.size - 1) {
                timerBeans[i] = timerSetting.timerBeans[i]
                i++
            }
            timerBeans[timerSetting.number - 1] = currentTimerBean
            timerSetting.timerBeans = timerBeans
            Commander.getInstance().setTimer(timerSetting)
        } else {
            // The edited copy replaces the stored entry before the setting is sent.
            val timerSetting: TimerSetting = LSweeper.getInstance().getTimerSetting()
            // The copy made in initTimer is written back at its original index, so the timer keeps
            // its place in the list.
            timerSetting.timerBeans[timerPosition] = currentTimerBean
            Commander.getInstance().setTimer(timerSetting)
        }
        // The screen closes right after the command is issued, without waiting for the device to
        // reply.
        finish()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.r_sweeper_setting -> {
                val index = ArrayList<Int>()
                // The bean stores one-based values, so 1 is subtracted to get the list index to
                // preselect. The same applies to suction and water below.
                index.add(currentTimerBean!!.sweepCount - 1)
                mCountDialog?.setCheck(index)
                mCountDialog?.show()
            }

            R.id.r_repeat -> {
                val checked = ArrayList<Int>()
                var i = 0
                val length = mLoopsWeek.length
                // Collects the index of each "1" in mLoopsWeek; for example "0100000" preselects
                // only index 1 (Monday).
                while (i <= length - 1) {
                    if ("1" == mLoopsWeek[i].toString()) {
                        checked.add(i)
                    }
                    i++
                }
                mWeekDialog?.setCheck(checked)
                // Multiple choice is turned on only for the week dialog, so several days can be
                // checked at once.
                mWeekDialog?.setMultipleOptions(true)
                mWeekDialog?.show()
            }

            R.id.r_cleaning_range -> {
                var sweepMap: SweepMap? = LSweeper.getInstance().sweepMap
                // Without a map that lists rooms there is nothing to choose from, so a hint is
                // shown and no screen opens.
                if (sweepMap == null || sweepMap.roomPropertyList == null || sweepMap.roomPropertyList.size == 0) {
                    ToastUtil.showToast(context, getString(R.string.no_room_info_tip))
                    return
                }
                val intent = Intent(context, CleanRangeActivity::class.java)
                intent.putExtra("position", timerPosition)
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            R.id.r_clean_mode -> {
                val index = ArrayList<Int>()
                // clean_mode is already a list index, so it is used without an offset.
                index.add(currentTimerBean!!.clean_mode.toInt())
                mModelDialog?.setCheck(index)
                mModelDialog?.show()
            }

            R.id.r_suction -> {
                val index = ArrayList<Int>()
                index.add(currentTimerBean!!.fan_level - 1)
                mSuctionDialog?.setCheck(index)
                mSuctionDialog?.show()

            }

            R.id.r_water_sweep -> {
                val list = ArrayList<Int>()
                list.add(currentTimerBean!!.water_level - 1)
                mWaterDialog?.setCheck(list)
                mWaterDialog?.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for request 1 changes the bean; a cancelled pick keeps the
        // previous rooms.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val ids = data!!.getIntegerArrayListExtra("ids")!!
                LogUtil.i(TAG, "onActivityResult:   ids: ${ids.size}")
                // roomNum is the number of ids returned, and each id is narrowed to a byte in the
                // ids array. An empty list gives 0, which shows as auto mode.
                currentTimerBean!!.roomNum = ids.size.toByte()
                currentTimerBean!!.ids = ByteArray(ids.size)
                for (i in ids.indices) {
                    val number = ids[i]
                    currentTimerBean!!.ids[i] = number!!.toByte()
                }
                if (currentTimerBean!!.roomNum == 0.toByte()) {
                    tvCleanRange.text = getString(R.string.auto_mode)
                } else {
                    tvCleanRange.text = getString(R.string.room_clean)
                }
            }
        }
    }

}
