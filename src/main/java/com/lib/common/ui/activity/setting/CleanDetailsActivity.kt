/*
 * Shows one past cleaning record. The start time, area and duration come as strings from the
 * launching Intent, while BUCKET and FILE name a cloud file that is passed to LSweeper and whose
 * URL is logged. The map itself is drawn only from LiveEventBus events for map data, path,
 * forbidden zones and virtual walls. Until those arrive, the map view stays empty.
 */
package com.lib.common.ui.activity.setting

import android.os.Bundle
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.map.bean.ForbiddenZone
import com.lib.common.map.bean.SweepMap
import com.lib.common.map.bean.SweepPath
import com.lib.common.map.bean.VirtualWall
import com.lib.common.map.view.MapView
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.base.CommonActivity
import com.lib.common.util.LogUtil
import com.calverex.smart.optimus.sdk.ThingOptimusSdk
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk

class CleanDetailsActivity : CommonActivity() {
    var mapView: MapView? = null
    var tvCleanData: TextView? = null
    var tvCleanArea: TextView? = null
    var tvCleanTime: TextView? = null

    var tvLableArea: TextView? = null
    var tvLableTime: TextView? = null
    private val TAG: String = "CleanDetailsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.clean_detail))
        initView()
        initEvent()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_clean_details
    }

    private fun initView() {
        mapView = findViewById(R.id.mapview)
        tvCleanData = findViewById(R.id.tv_clean_data)
        tvCleanArea = findViewById(R.id.tv_clean_area)
        tvCleanTime = findViewById(R.id.tv_clean_time)

        tvLableArea = findViewById(R.id.tv_lable_area)
        tvLableTime = findViewById(R.id.tv_lable_time)

        tvLableArea!!.text = getString(R.string.clean_area)
        tvLableTime!!.text = getString(R.string.clean_time)

        // Missing extras arrive as null, and setting null text leaves the matching TextView blank
        // rather than failing.
        intent?.let {
            val area = it.getStringExtra("AREA")
            val time = it.getStringExtra("TIME")
            val bucket = it.getStringExtra("BUCKET")
            val file = it.getStringExtra("FILE")
            val starTime = it.getStringExtra("STAR_TIME")

            tvCleanArea!!.text = area
            tvCleanTime!!.text = time
            tvCleanData!!.text = starTime

            // Any exception from the byte data request or the URL lookup is only logged, so the
            // screen still opens showing the Intent's text.
            try {
                LSweeper.getInstance().getSweeperByteData(bucket,file)
                // The URL is written to the log only; nothing in this method loads from it.
                val url = ThingOptimusSdk.getManager(IThingSweeperKitSdk::class.java).sweeperInstance
                    .getCloudFileUrl(bucket,file)
                LogUtil.i(TAG, "initView: data $url")
            }catch (e : Exception){
                LogUtil.i(TAG, "initView: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Overlays are posted with delays, 100 ms for the path and 200 ms for zones and walls, so
     * events arriving together land after the map data set at once above them. The zone and wall
     * lists come off the bus as raw MutableList, so their casts are unchecked and depend on
     * senders posting only ForbiddenZone or VirtualWall items.
     */
    private fun initEvent() {
        // 地图数据
        LiveEventBus.get("ON_MAP_DATA_NOTICE", SweepMap::class.java)
            .observe(this) {
                mapView!!.setMapData(it)
            }

        // 路径数据
        LiveEventBus.get("ON_MAP_PATH_NOTICE", SweepPath::class.java)
            .observe(this) { sweepPath ->
                mapView?.postDelayed({ mapView!!.setPathData(sweepPath, true) }, 100)
            }

        // 禁区
        LiveEventBus.get("ON_FORBIDDEN_ZONE_NOTICE", MutableList::class.java)
            .observe(this) { forbiddenZones ->
                mapView?.postDelayed(
                    { mapView?.setForbidZone(forbiddenZones as List<ForbiddenZone>) }, 200
                )
            }

        // 虚拟墙
        LiveEventBus.get("ON_VIRTUAL_WALL_NOTICE", MutableList::class.java)
            .observe(this) { virtualWalls ->
                mapView?.postDelayed({ mapView?.setVirtualWall(virtualWalls as List<VirtualWall>) }, 200)
            }
    }
}
