/*
 * Shows the device's current sweep map and the maps stored in the cloud, and lets the user save
 * the current map or apply, rename or delete a stored one. Every cloud action first calls
 * updateCloudConfig on the sweeper SDK for the current device id, and the request goes out from
 * that callback. Results come back through the CloudMapListener registered on LSweeper, which
 * hides the loading dialog and starts a refresh. A refresh clears cloudMapList and asks LSweeper
 * for the cloud maps, which arrive one at a time in OnHistoryMap. The listener is removed in
 * onDestroy.
 */
package com.lib.common.ui.activity.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.map.bean.CloudMap
import com.lib.common.map.interfaces.CloudMapListener
import com.lib.common.map.view.MapView
import com.lib.common.product.command.Commander
import com.lib.common.product.device.DeviceManager
import com.lib.common.product.device.WorkStatusManager
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.adapter.CloudMapListAdapter
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.ConfirmDialog
import com.lib.common.ui.dialog.EditTextDialog
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.util.LogUtil
import com.lib.common.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback
import com.calverex.smart.optimus.sdk.ThingOptimusSdk
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk
import com.zcw.togglebutton.ToggleButton

class MyMapActivity : CommonActivity() {
    internal val TAG = "MyMapActivity"
    private var recyclerView: RecyclerView? = null
    private var cloudMapListAdapter: CloudMapListAdapter? = null
    private var tbMultilayerMap: ToggleButton? = null
    /**
     * Cap on stored cloud maps: once the adapter holds 5 rows, saving is refused with a toast.
     */
    private val MAX_LENGTH = 5
    private var btSave: TextView? = null
    private var mapView: MapView? = null
    private var tvNoMap: TextView? = null
    private var tvNoMap2: TextView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Filled only by OnHistoryMap and read by adapter position in the item-click handlers, so its
     * order must match the adapter's rows.
     */
    internal val cloudMapList = ArrayList<CloudMap>()

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_my_map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.my_map))
        setRightTopTitle(getString(R.string.edit))
        setRightTopMenuShow(true)
        // initView has to run first, because initEvent and setCloudMapListener both dereference
        // cloudMapListAdapter with !!, and initView is what creates it.
        initView()
        initEvent()
        setCloudMapListener()
    }

    private fun initView() {
        cloudMapListAdapter = CloudMapListAdapter(this)
        recyclerView = findViewById(R.id.recyclerView)
        tbMultilayerMap = findViewById(R.id.tg_multilayer_map)
        btSave = findViewById(R.id.bt_save)
        mapView = findViewById(R.id.mapview)
        tvNoMap = findViewById(R.id.tv_no_map)
        tvNoMap2 = findViewById(R.id.tv_no_map2)

        // Runs after the views are looked up, because it sets their visibility through safe calls
        // and would have no effect on null fields.
        loadCurrentSweepMap()

        // The cleaning check comes before the size check. For example, with 4 maps listed and the
        // robot idle, the map is saved; with 5 maps listed, only the toast is shown.
        btSave?.setOnClickListener { view ->
            val workStatus = DeviceManager.getInstance()
                .deviceBean.dps["5"].toString()
            if (WorkStatusManager.isCleaning(workStatus)) {
                showCleanTipDialog()
                return@setOnClickListener
            }
            if (cloudMapListAdapter!!.itemCount >= MAX_LENGTH) {
                ToastUtil.showToast(getString(R.string.save_map_tip2))
                return@setOnClickListener
            }
            if (cloudMapListAdapter!!.itemCount < MAX_LENGTH) saveMap()
        }

        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.isNestedScrollingEnabled = false //禁止嵌套滚动

        recyclerView!!.adapter = cloudMapListAdapter

        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout!!.setEnableHeaderTranslationContent(true)
        refreshLayout!!.autoRefresh()

        // The list is cleared before the request, so the maps appended again by OnHistoryMap do
        // not duplicate the old rows.
        refreshLayout!!.setOnRefreshListener { layout ->
            layout.finishRefresh()
            cloudMapList.clear()
            LSweeper.getInstance().getCloudMaps()
        }
    }

    /**
     * Edit mode is detected by comparing the current title text. While editing, the save button is
     * hidden, and "cancel" restores it.
     */
    override fun onRightTopMenuClick() {
        super.onRightTopMenuClick()
        if (rightTopTitle == getString(R.string.edit)) {
            setRightTopTitle(getString(R.string.cancel))
            cloudMapListAdapter!!.notifyDataSetChanged()
            cloudMapListAdapter!!.setEditStatus(true)
            btSave!!.visibility = View.GONE
        } else {
            setRightTopTitle(getString(R.string.edit))
            cloudMapListAdapter!!.setEditStatus(false)
            btSave!!.visibility = View.VISIBLE
        }
    }

    private fun setCloudMapListener() {
        LSweeper.getInstance().setCloudMapListener(object : CloudMapListener {
            // A null map empties the list. Any other map is appended, and the whole list is handed
            // to the adapter again on each call.
            override fun OnHistoryMap(cloudMap: CloudMap?) {
                if (cloudMap == null) {
                    cloudMapList.clear()
                    cloudMapListAdapter!!.setData(cloudMapList)
                    return
                }
                cloudMapList.add(cloudMap)
                cloudMapListAdapter!!.setData(cloudMapList)
            }

            override fun OnSaveMap(result: Int) {
                LogUtil.i(TAG, "OnSaveMap: $result")
                ProgressUtil.hideLoading()
                // Only a result of 0 counts as failure and shows a toast. The list refreshes
                // whatever the result is.
                if (result == 0) {
                    ToastUtil.showToast(getString(R.string.set_failed))
                }
                refreshLayout!!.autoRefresh()
            }

            override fun OnDeleteMap(result: Int) {
                LogUtil.i(TAG, "OnDeleteMap: $result")
                ProgressUtil.hideLoading()
                refreshLayout!!.autoRefresh()

                // After a delete, edit mode is left the same way as the cancel branch of
                // onRightTopMenuClick.
                setRightTopTitle(getString(R.string.edit))
                cloudMapListAdapter!!.setEditStatus(false)
                btSave!!.visibility = View.VISIBLE
            }

            override fun OnUseMap(result: Int) {
                LogUtil.i(TAG, "OnUseMap: $result")
                ProgressUtil.hideLoading()
                refreshLayout!!.autoRefresh()
            }

            override fun OnMapReName(name: String) {
                ProgressUtil.hideLoading()
                refreshLayout!!.autoRefresh()
            }
        })
    }

    private fun initEvent() {
        cloudMapListAdapter!!.setOnItemClickListener(object :
            CloudMapListAdapter.OnTimerItemClickListener {
            // isDel picks deletion by the map's id. Otherwise the map's mapId, bucket and devPath
            // go to useMap.
            override fun onItemClick(position: Int, isDel: Boolean) {
                if (isDel) {
                    deleteMap(cloudMapList[position].id)
                } else {
                    useMap(
                        cloudMapList[position].mapId,
                        cloudMapList[position].bucket, cloudMapList[position].devPath
                    )
                }

            }

            override fun onNameEditClick(position: Int) {
                reNameMapDialog(position)
            }
        })

        // Any ON_MAP_UPDATE event redraws the current map, whatever its payload. The activity is
        // the lifecycle owner of this observer.
        LiveEventBus
            .get("ON_MAP_UPDATE", String::class.java)
            .observe(this) { s -> loadCurrentSweepMap() }
    }


    private fun reNameMapDialog(position: Int) {
        val dialog = EditTextDialog(this)
        dialog.setTitle(getString(R.string.set_map_name))
        dialog.setOnDialogClickListener(reNameMapDialogListener(dialog, this, position))
        dialog.show()
    }

    private fun loadCurrentSweepMap() {
        val sweepMap = LSweeper.getInstance().sweepMap

        // 地图数据可能为 null，或尺寸过小时视为没有地图
        if (sweepMap != null && sweepMap.mapInfo.mapWidth >= 10 && sweepMap.mapInfo.mapHeight >= 10) {
            btSave?.visibility = View.VISIBLE
            tvNoMap?.visibility = View.GONE
            tvNoMap2?.visibility = View.GONE

            // Drawing goes through post, so the map data, virtual walls and forbidden zones are
            // applied from the view's message queue on the UI thread.
            mapView?.post {
                mapView?.setMapData(sweepMap);
                mapView?.setVirtualWall(sweepMap.virtualWalls);
                mapView?.setForbidZone(sweepMap.forbiddenZones);
            };
            return
        }

        btSave?.visibility = View.GONE
        tvNoMap?.visibility = View.VISIBLE
        tvNoMap2?.visibility = View.VISIBLE
    }


    private fun saveMap() {
        // The loading dialog stays up until OnSaveMap hides it.
        ProgressUtil.showLoading(context)
        ThingOptimusSdk.getManager(IThingSweeperKitSdk::class.java)
            .sweeperInstance
            .updateCloudConfig(DeviceManager.getInstance().deviceId, saveMapCallback())

    }

    /**
     * Applying a map needs a file URL, and that URL is built only after the cloud config has been
     * updated.
     */
    private fun useMap(cloudMapId: Int, mapBucket: String, path: String) {
        ProgressUtil.showLoading(context)
        ThingOptimusSdk.getManager(IThingSweeperKitSdk::class.java)
            .sweeperInstance
            .updateCloudConfig(DeviceManager.getInstance().deviceId, object : IThingCloudConfigCallback {
                override fun onConfigSuccess(bucket: String?) {
                    var url = LSweeper.getInstance().getCloudFileUrl(mapBucket, path)
                    if (!url.contains("http")) url = "https://$url"
                    LogUtil.i(TAG, "cloudMapId: $cloudMapId,url $url")
                    // On success the loading dialog stays until OnUseMap. Only a config error
                    // hides it here.
                    Commander.getInstance().useMap(cloudMapId, url);
                }

                override fun onConfigError(errorCode: String?, errorMessage: String?) {
                    ProgressUtil.hideLoading()
                }
            })

    }

    private fun deleteMap(cloudMapId: Int) {
        // Follows the same pattern as saving, and OnDeleteMap is what hides the loading dialog and
        // leaves edit mode.
        ProgressUtil.showLoading(context)
        ThingOptimusSdk.getManager(IThingSweeperKitSdk::class.java)
            .sweeperInstance
            .updateCloudConfig(DeviceManager.getInstance().deviceId, deleteMapCallback(cloudMapId))

    }

    /**
     * This is internal rather than private. The loading dialog it shows is hidden in OnMapReName,
     * which also refreshes the list.
     */
    internal fun reNameMap(cloudMapId: Int, name: String) {
        ProgressUtil.showLoading(context)
        ThingOptimusSdk.getManager(IThingSweeperKitSdk::class.java)
            .sweeperInstance
            .updateCloudConfig(DeviceManager.getInstance().deviceId, reNameMapCallback(cloudMapId, name))

    }

    /**
     * Shown in place of saving while the device reports that it is cleaning.
     */
    private fun showCleanTipDialog() {
        val dialog = ConfirmDialog(context!!)
        dialog.setTitle(getString(R.string.stop_clean_tip))
        dialog.setOnDialogClickListener(showCleanTipDialogListener(dialog))
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener stops LSweeper results from reaching this activity's views after
        // destruction.
        LSweeper.getInstance().setCloudMapListener(null)
    }

}
