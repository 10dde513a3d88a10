/*
 * Lets the user pick rooms on the current sweep map and returns their ids to the caller. initData
 * waits 50 ms and draws LSweeper's stored map, then pre-selects the rooms of the timer entry at
 * position unless position is -1. Each room click either adds a floating label, numbered by
 * selection order, over that room's centre, or removes the label and renumbers the rest. vMap
 * holds the label views and acvMap their number badges, both keyed by room id in insertion order.
 * Saving reads the checked list from MapView itself, not from these maps.
 */
package com.lib.common.ui.activity.setting

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.handler.HCallback
import com.lib.common.handler.MyHandler
import com.lib.common.map.interfaces.OnRoomClickListener
import com.lib.common.map.util.Util
import com.lib.common.map.view.ArrowCircleView
import com.lib.common.map.view.DrawRelativeLayout
import com.lib.common.map.view.MapView
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.base.CommonActivity
import com.lib.common.util.LogUtil
import java.util.WeakHashMap

class CleanRangeActivity : CommonActivity(), OnRoomClickListener {

    private lateinit var mapView: MapView
    private val TAG: String = "CleanRangeActivity"
    private var position = 0
    private val selectZone = WeakHashMap<Int, String>() // 选中的区域

    /**
     * Insertion order matters: each badge shows the 1-based position of its entry in this map.
     */
    private var acvMap: java.util.LinkedHashMap<Int, ArrowCircleView > = java.util.LinkedHashMap() // 箭头的View
    /**
     * Keeps each room's inflated label so it can be taken off the MapView when the room is
     * unchecked.
     */
    private var vMap: java.util.LinkedHashMap<Int, View> = java.util.LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.clean_area_1))
        setRightTopMenuShow(true)
        setRightTopTitle(getString(R.string.save))
        initView()
        initData()
        initEvent()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_clean_range
    }

    private fun initView() {
        mapView = findViewById(R.id.mapview)
        mapView.setAreaClickable(true)
        mapView.setOnRoomClickListener(this)
    }

    private fun initEvent() {
        LiveEventBus.get("ON_MAP_UPDATE", String::class.java)
            .observe(this) { }
    }

    private fun initData() {
        // Without the extra this defaults to 0, the first timer entry; -1 shows only the map with
        // nothing pre-selected.
        position = intent.getIntExtra("position", 0)
        val myHandler = MyHandler<Any>(context)
        // The delayed callback runs only after onCreate has returned, not during it.
        myHandler.postDelayed(50, object : HCallback<Any>() {
            override fun callback(m: Any?) {
                val mapData = LSweeper.getInstance().sweepMap
                // With no stored map the screen stays blank and no rooms are pre-selected.
                if (mapData != null) {
                    mapView.setMapData(mapData)
                    if (position == -1) {
                        return
                    }
                    // position must be a valid index into timerBeans, otherwise this lookup throws
                    // inside the callback.
                    val ids: ByteArray =
                        LSweeper.getInstance().timerSetting.timerBeans[position].ids
                    for (i in ids.indices) {
                        // Room ids are stored one per byte, and toInt() sign-extends them; for
                        // example, byte 0x85 becomes -123.
                        mapView.setRoomSelected(ids[i].toInt())
                    }
                }
            }
        })
    }

    /**
     * Returns the checked ids under "ids" with RESULT_OK.
     */
    override fun onRightTopMenuClick() {
        // MapView keeps its own record of checked rooms, so the label maps in this class play no
        // part in the result.
        val selectedList = mapView.zoneCheckedList
        val intent = Intent()
        intent.putExtra("respond", "Hello,Alice!I'm Bob.")
        intent.putIntegerArrayListExtra("ids", selectedList)
        setResult(RESULT_OK, intent)
        finish()
        // This is called after finish() so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun OnRoomClick(
        roomId: Int,
        roomName: String,
        isChecked: Boolean,
        centerPoint: PointF
    ) {
        LogUtil.i(
            TAG,
            "OnRoomClick: roomId: $roomId     roomName: $roomName   isChecked: $isChecked"
        )

        selectZone[roomId] = roomName

        if (isChecked) {
            // centerPoint 为多边形中心点
            var px = centerPoint.x
            var py = centerPoint.y

            // The centre point is shifted by the map's current offset so that the label lines up
            // with the room as drawn inside the MapView.
            px += mapView.mapOffsetX
            py += mapView.mapOffsetY

            // 加载箭头TextView
            val rootView: View = LayoutInflater.from(context)
                .inflate(R.layout.sdk_arrow_text_view, null)
            val drawRelativeLayout: DrawRelativeLayout = rootView.findViewById(R.id.drl_layout)
            val serialView: ArrowCircleView = rootView.findViewById(R.id.tv_arrow)
            val tvArrowName: TextView = rootView.findViewById(R.id.tv_arrow_name)
            val ivTriangle: ImageView = rootView.findViewById(R.id.iv_triangle)
            drawRelativeLayout.setPadding(5, 5, 5, 10)
            drawRelativeLayout.setGravity(Gravity.START)
            if (TextUtils.isEmpty(roomName)) {
                tvArrowName.setVisibility(View.GONE)
            } else {
                tvArrowName.setVisibility(View.VISIBLE)
                tvArrowName.setText(roomName)
            }
            // The number is the label count before this one is added: with two rooms already
            // labelled, the new badge shows 3.
            serialView.setSerial((acvMap.size + 1).toString())

            drawRelativeLayout.setX(px)
            // The label is raised by 15sp, converted to pixels, so that it sits above the centre
            // point rather than on it.
            drawRelativeLayout.setY(py - Util.sp2px(context, 15f))

            val ivLayoutParams = ivTriangle.getLayoutParams() as RelativeLayout.LayoutParams
            ivLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // The negative margin pulls the triangle two pixels up into the bubble so the two
            // pieces join.
            ivLayoutParams.topMargin = -2
            ivTriangle.setLayoutParams(ivLayoutParams)

            drawRelativeLayout.setTranslateListener(object :
                DrawRelativeLayout.TranslateListener {
                override fun translateLeft(
                    distance: Float,
                    arrowLayoutWidth: Int
                ) {
                    // When the layout reports it was pushed left by distance, the triangle moves
                    // off centre by the same amount so it still points at the room; for example,
                    // width 100 and distance 12 give a start margin of 62.
                    if (distance > 0) {
                        val ivLayoutParams =
                            ivTriangle.getLayoutParams() as RelativeLayout.LayoutParams
                        ivLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                        ivLayoutParams.setMarginStart(
                            (arrowLayoutWidth / 2 + distance).toInt()
                        )
                        ivLayoutParams.topMargin = -2
                        ivTriangle.setLayoutParams(ivLayoutParams)
                    }
                }

                override fun translateRight(
                    distance: Float,
                    arrowLayoutWidth: Int
                ) {
                }
            })

            // 添加到 MapView
            mapView.addView(rootView)

            // 文字
            vMap[roomId] = rootView

            // 箭头
            acvMap[roomId] = serialView
        } else {
            // Only the view and the badge are dropped here; vMap keeps the stale entry until the
            // same room is checked again and overwrites it.
            mapView.removeView(vMap[roomId])
            acvMap.remove(roomId)

            // 刷新所有的数字
            var i = 0
            // Renumbering follows acvMap's insertion order, so unchecking B from rooms A, B, C
            // turns C's badge from 3 into 2.
            for (roomSerial in acvMap.values) {
                roomSerial.setSerial((++i).toString())
            }

        }
    }
}
