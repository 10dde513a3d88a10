/*
 * Shows the sweeper's scheduled cleaning timers, read from the LSweeper singleton, with an
 * empty-state image and text when there are none, and opens AddOrderActivity to add or edit a
 * timer. Toggling a row or deleting it from the swipe menu rebuilds or edits the singleton's
 * TimerSetting and sends it with Commander.setTimer. The list itself is never edited locally; it
 * is reloaded from LSweeper whenever a "deviceTimer" event arrives. initView must run before
 * initEvent, because the observer uses the adapter and views that initView assigns.
 */
package com.lib.common.ui.activity.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.product.bean.TimerBean
import com.lib.common.product.bean.TimerSetting
import com.lib.common.product.command.Commander
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.adapter.TimerListAdapter
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.view.SpaceItemDecoration
import com.lib.common.util.DensityUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import java.util.HashMap

class TimersActivity : CommonActivity() {

    private lateinit var recyclerView: SwipeRecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var ivNoTimer : ImageView
    private lateinit var tvNoSchedule : TextView
    private lateinit var tvOrderTip : TextView
    private lateinit var rOrderTip : RelativeLayout

    /**
     * Re-read from LSweeper on every toggle or delete, so an older value is not reused.
     */
    private var timerSetting : TimerSetting? = null

    private lateinit var adapter: TimerListAdapter

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_timers
    }

    /**
     * Opens AddOrderActivity with no extras, sliding in from the right.
     */
    override fun onRightTopMenuClick() {
        super.onRightTopMenuClick()
        Intent(context, AddOrderActivity::class.java)
            .putExtra("position", -1)
        startActivity(Intent(this, AddOrderActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Title and top-right add icon are set before the views are bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.order_clean))
        setRightTopMenuShow(true)
        setIvRightIcon(R.mipmap.iv_add_main_sdk)
        initView()
        initEvent()
    }

    private fun initView() {
        rOrderTip = findViewById(R.id.r_order_tip)
        rOrderTip.visibility = View.VISIBLE

        tvOrderTip = findViewById(R.id.tv_order_tip)
        ivNoTimer = findViewById(R.id.iv_no_timer)
        tvNoSchedule = findViewById(R.id.tv_no_schedule)

        ivNoTimer.visibility = View.GONE
        tvNoSchedule.visibility = View.GONE
        // Snapshot used for the first render only; later updates come through the event in
        // initEvent.
        val timerList = LSweeper.getInstance().timerList
        // An empty list shows the image and no-schedule text and hides the order tip; otherwise
        // the reverse.
        if (timerList.size == 0) {
            ivNoTimer.visibility = View.VISIBLE
            tvNoSchedule.visibility = View.VISIBLE
            tvOrderTip.visibility = View.GONE
        } else {
            ivNoTimer.visibility = View.GONE
            tvNoSchedule.visibility = View.GONE
            tvOrderTip.visibility = View.VISIBLE
        }

        adapter = TimerListAdapter(this)

        adapter.setOnItemClickListener(object : TimerListAdapter.OnTimerItemClickListener {

            // Passes the tapped row's adapter position as the "position" extra.
            override fun onItemClick(timer: TimerBean, position: Int) {
                val intent = Intent(context, AddOrderActivity::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            // Writes 1 for on or 0 for off into timerBeans at the row position, so rows must be in
            // the same order as timerBeans, then sends the whole setting.
            override fun OnToggleChanged(position: Int, status: Boolean, timer: TimerBean) {
                timerSetting = LSweeper.getInstance().timerSetting
                timerSetting!!.timerBeans[position].effectivenss = (if (status) 1 else 0).toByte()
                Commander.getInstance().setTimer(timerSetting)
            }
        })

        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setEnableHeaderTranslationContent(true)
        // Pull-to-refresh ends at once and reloads nothing.
        refreshLayout.setOnRefreshListener { refresh -> refresh.finishRefresh() }

        recyclerView = findViewById(R.id.recyclerView)

        recyclerView.setLayoutManager(LinearLayoutManager(this))

        // Dragging rows to swipe them away is off; the swipe menu from swipeMenuCreator still
        // opens.
        recyclerView.setItemViewSwipeEnabled(false)

        // A 0 dp spacing, so rows sit edge to edge.
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(this, 0f)))
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.setSwipeMenuCreator(swipeMenuCreator)

        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener)

        recyclerView.setAdapter(adapter)

        adapter.setData(timerList)
    }

    /**
     * Each row gets one delete item on the right, 300 px wide and full row height; the left menu
     * stays empty.
     */
    private val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
        rightMenu.addMenuItem(
            SwipeMenuItem(this)
                .setBackground(R.drawable.sdk_menu_delete_bg)
                .setImage(R.mipmap.image_delete)
                .setTextColor(Color.WHITE)
                .setWidth(300).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    // Deletes the timer at the swiped position and sends the remaining timers to the device
    private var mItemMenuClickListener =
        OnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            // Fresh copy of the setting, so the delete works on the latest timers.
            timerSetting = LSweeper.getInstance().timerSetting
            // Example: with 3 timers and position 1, the map holds keys 0, 1 and 2, and key 1 is
            // removed.
            val map: MutableMap<Int, TimerBean> = HashMap<Int, TimerBean>()
            var i = 0
            while (i < timerSetting!!.timerBeans.size) {
                map[i] = timerSetting!!.timerBeans[i++]
            }
            map.remove(position)
            val newSetting: TimerSetting =
                TimerSetting(timerSetting!!.timerZone, timerSetting!!.number - 1)
            i = 0
            // Beans at keys 0 and 2 fill slots 0 and 1 of the new setting.
            for (key in map.keys) {
                newSetting.timerBeans[i++] = map[key]!!
            }
            // Only the device is told; the list changes when the "deviceTimer" event reloads it.
            Commander.getInstance().setTimer(newSetting)
        }

    private fun initEvent() {
        // Bound to this activity's lifecycle; the String payload is ignored and the list and empty
        // state are reloaded from LSweeper.
        LiveEventBus.get("deviceTimer", String::class.java)
            .observe(this) { s ->
                val timerList = LSweeper.getInstance().timerList
                adapter.setData(timerList)
                // Same empty-state rule as in initView.
                if (timerList.size == 0) {
                    ivNoTimer.visibility = View.VISIBLE
                    tvNoSchedule.visibility = View.VISIBLE
                    tvOrderTip.visibility = View.GONE
                } else {
                    ivNoTimer.visibility = View.GONE
                    tvNoSchedule.visibility = View.GONE
                    tvOrderTip.visibility = View.VISIBLE
                }
            }
    }
}
