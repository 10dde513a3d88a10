/*
 * Shows the current device's sweeper cleaning history in a pull-to-refresh list, and lets the user
 * open a record, delete one, or delete every loaded record. Each onResume fetches history through
 * the sweeper SDK with the current limit and offset 0. Refresh and load-more only change limit and
 * fetch again, so the list is reloaded from the first record and never appended to. Deletions send
 * record ids to the SDK, and a successful delete calls autoRefresh, which reloads the list. The
 * top-right menu is the delete-all action and is hidden for shared devices or an empty list.
 */
package com.lib.common.ui.activity.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.R
import com.lib.common.product.device.DeviceManager
import com.lib.common.ui.adapter.CleanRecordAdapter
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.ConfirmDialog
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.ui.view.SpaceItemDecoration
import com.lib.common.util.DensityUtil
import com.lib.common.util.LanguageUtil
import com.lib.common.util.LogUtil
import com.lib.common.util.TimeUtils
import com.lib.common.util.ToastUtil
import com.lib.common.util.Utils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback
import com.calverex.smart.android.sweeper.bean.SweeperHistory
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.optimus.sdk.ThingOptimusSdk
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration

class CleanRecordListActivity : CommonActivity() {

    private val TAG  = "CleanRecordListActivity"

    private var llMain: LinearLayout? = null
    private var adapter: CleanRecordAdapter? = null
    private  var rBomTip:RelativeLayout? = null
    private  var refreshLayout: SmartRefreshLayout? = null
    private  var rNoRecord: LinearLayout? = null
    private var mItemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Number of records requested per fetch, starting at 50. Pull-to-refresh resets it to 10 and
     * each accepted load-more adds 10, so 10 then 20 then 30 records are requested from offset 0.
     */
    private var limit = 50

    /**
     * 是否是分享设备
     */
    private var mIsShare: Boolean = false

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_clean_record_list
    }

    /**
     * initView runs before the device check so the views exist even if the activity finishes at
     * once. Without a device bean the screen closes before any fetch is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.clean_record))
        setRightTopMenuShow(true)
        setRightTopTitle(getString(R.string.clean_del))
        initView()
        val deviceBean = DeviceManager.getInstance().deviceBean
        if (null == deviceBean) {
            ToastUtil.showToast(context, getString(R.string.device_removed))
            finish()
            return
        }

        mIsShare = deviceBean.isShare
        // Shared devices never get the delete-all menu, here or after a fetch.
        if (mIsShare) {
            setRightTopMenuShow(false)
        }

    }

    override fun onResume() {
        super.onResume()
        getSweeperHistoryData()
    }

    override fun onRightTopMenuClick() {
        super.onRightTopMenuClick()
        showDelAllRecordDialog()
    }

    /**
     * 获取扫地机的历史清扫数据
     */
    private fun getSweeperHistoryData() {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk::class.java).sweeperInstance.getSweeperHistoryData(DeviceManager.getInstance().deviceId, limit, 0,
            object : IThingResultCallback<SweeperHistory> {
                override fun onSuccess(result: SweeperHistory) {
                    LogUtil.i(TAG, "onSuccess: result $result")
                    val datas = result.datas
                    val size = datas.size
                    // The delete-all menu shows only when records came back and the device is not
                    // shared.
                    if (size <= 0 || mIsShare) {
                        setRightTopMenuShow(false)
                    }else{
                        setRightTopMenuShow(true)
                    }

                    // The empty list is still passed to the adapter so old rows are cleared. The
                    // layout is centred so the no-record view sits mid-screen.
                    if (size == 0){
                        rBomTip!!.visibility = View.GONE
                        rNoRecord!!.visibility = View.VISIBLE
                        adapter!!.setData(datas)
                        llMain!!.gravity = Gravity.CENTER
                        refreshLayout?.finishRefresh()
                        return
                    }else {
                        llMain!!.gravity = Gravity.TOP
                        rBomTip!!.visibility = View.VISIBLE
                        rNoRecord!!.visibility = View.GONE
                        adapter!!.setData(datas)
                        refreshLayout!!.finishRefresh()

                    }


                }

                // On failure the list keeps its previous contents and only the refresh spinner is
                // stopped.
                override fun onError(errorCode: String, errorMessage: String) {
                    LogUtil.e(TAG, "onError: errorCode $errorCode errorMessage $errorMessage")
                    ToastUtil.showToast(context, LanguageUtil.getErrorTip(errorMessage))
                    refreshLayout?.finishRefresh()
                }


            })
    }

    private fun initView() {

        llMain = findViewById(R.id.ll_main)
        rBomTip = findViewById(R.id.r_bom_tip)
        rBomTip?.let { it.visibility = View.GONE }
        rNoRecord = findViewById(R.id.r_no_record)
        rNoRecord?.let { it.visibility = View.GONE }
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout?.let {
            it.setEnableHeaderTranslationContent(true)
        }
        // Reloads only the first 10 records. The delete callback also comes through here via
        // autoRefresh.
        refreshLayout?.setOnRefreshListener {
            limit = 10
            getSweeperHistoryData()
        }
        refreshLayout?.setOnLoadMoreListener { refreshLayout->
            refreshLayout.finishLoadMore()
            val itemCount = adapter!!.itemCount
            // Fewer items than were asked for means the server had no more. For example, limit 20
            // with 14 items shows the toast and leaves limit at 20, while 20 items raises it to
            // 30.
            if (itemCount < limit){
                ToastUtil.showToast("没有更多了..")
                return@setOnLoadMoreListener
            }
            limit += 10
            getSweeperHistoryData()
        }

        val context = this
        adapter = CleanRecordAdapter(context)
        mItemDecoration = DefaultItemDecoration(ContextCompat.getColor(context, R.color.blue))
        val mRecyclerView: SwipeRecyclerView = findViewById(R.id.recyclerView_record)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The swipe-away gesture is off, so records are deleted through the swipe menu defined
        // below.
        mRecyclerView.setItemViewSwipeEnabled(false) //侧滑删除功能
        mRecyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(context, 20f)))
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator)
        mRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener)
        mRecyclerView.setOnItemClickListener { view, position ->
            val record = adapter!!.getRecord(position)
            val intent = Intent(this@CleanRecordListActivity.context, CleanDetailsActivity::class.java)
            val extend = record.extend
            // A record with no extend string opens nothing, because the detail values all come
            // from it.
            if (TextUtils.isEmpty(extend)) {
                return@setOnItemClickListener
            }
            // extend is split on underscores. Field 3 is read as whole minutes, field 4 as the
            // area, and fields 1 and 2 go to stampToDate for the start time. At least five fields
            // are needed.
            val arr = extend.split("_".toRegex()).toTypedArray()
            val duration = arr[3]
            val cleanArea = arr[4]
            intent.putExtra("TIME", Utils.formatMinute(duration.toInt()))
            intent.putExtra("AREA", Utils.formatArea(cleanArea.toFloat()))
            intent.putExtra("ID", record.id)
            intent.putExtra("BUCKET", record.bucket)
            intent.putExtra("FILE", record.file)
            intent.putExtra("STAR_TIME", TimeUtils.stampToDate(arr[1], arr[2]))
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        mRecyclerView.adapter = adapter
    }

    /**
     * Adds one right-side delete item, 300 px wide and as tall as the row, to every row whatever
     * its view type.
     */
    var swipeMenuCreator: SwipeMenuCreator =
        SwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val deleteItem = SwipeMenuItem(context)
                .setBackground(R.drawable.sdk_menu_delete_bg)
                .setImage(R.mipmap.image_delete)
                .setTextColor(Color.WHITE)
                .setWidth(300)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(deleteItem)
        }

    /**
     * Closes the menu and deletes only the record at the tapped adapter position, sending its id
     * as a one-item list.
     */
    var mItemMenuClickListener =
        OnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            ProgressUtil.showLoading(context, "")
            val delList = ArrayList<String>()
            delList.add(adapter!!.getRecord(adapterPosition).id.toString())
            delete(delList)
        }

    private fun showDelAllRecordDialog() {
        // The dialog is dismissable, and only OK starts the delete-all request.
        val deleteDialog = ConfirmDialog(context!!)
        deleteDialog.setTitle(getString(R.string.is_del_all))
        deleteDialog.setOnDialogClickListener(object : ConfirmDialog.OnDialogClickListener {
            override fun onOKClick() {
                ProgressUtil.showLoading(context,"")
                deleteAllRecord()
                deleteDialog.dismiss()
            }

            override fun onCancelClick() {
                deleteDialog.dismiss()
            }
        })
        deleteDialog.setCancelable(true)
        deleteDialog.show()
    }

    private fun deleteAllRecord() {
        val delList = ArrayList<String>()
        // Collects ids from the adapter's current list only. With limit 50 and 50 rows loaded,
        // only those 50 are sent even if the server holds more.
        for (i in 0..adapter!!.list.size - 1) {
            delList.add(adapter!!.list[i].id.toString())
        }
        delete(delList)
    }

    private fun delete(delList: List<String>) {

        // Shows the loading indicator. Both SDK callbacks hide it again.
        ProgressUtil.showLoading(this)
        // Deletes by device id and the given record id strings.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk::class.java).sweeperInstance.deleteSweeperHistoryData(DeviceManager.getInstance().deviceId, delList,
            object : IThingDelHistoryCallback{
                override fun onSuccess() {
                    ProgressUtil.hideLoading()
                    // autoRefresh goes through the refresh listener, so limit falls back to 10 and
                    // the list is fetched again.
                    refreshLayout!!.autoRefresh()
                }

                // On failure the list is not refreshed and no message is shown.
                override fun onError(errorCode: String, errorMessage: String) {
                    ProgressUtil.hideLoading()
                }

            })
    }


}
