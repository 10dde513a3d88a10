/*
 * Lets the user edit the zones of the sweeper map: merge two zones, split one zone along a line,
 * or rename one. The bottom-menu buttons pick a mode in `type` and swap the menu for the
 * confirm/cancel bar. Room taps arrive through `OnRoomClick`, which draws a name marker on the map
 * and records it in `vMap`. Confirm checks how many zones are selected and sends the command
 * through `Commander`. Results return through the `MapEditListener` on the `LSweeper` singleton,
 * and the redraw comes from the first `ON_MAP_UPDATE` event after `isNeedUpdateMap` is set.
 */
package com.lib.common.ui.activity

import android.app.Dialog
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.TextUtilsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.map.interfaces.MapEditListener
import com.lib.common.map.interfaces.OnRoomClickListener
import com.lib.common.map.util.Util
import com.lib.common.map.view.DrawRelativeLayout
import com.lib.common.map.view.LineView
import com.lib.common.map.view.MapView
import com.lib.common.product.command.Commander
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.adapter.SelectionListDialogAdapter
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.EditTextDialog
import com.lib.common.ui.view.SpaceItemDecoration
import com.lib.common.util.DensityUtil
import com.lib.common.util.LogUtil
import com.lib.common.util.ToastUtil

/**
 * Acts as its own click listener for the menu buttons and as the map's room-click listener, so the
 * mode state in `type` is shared between `onClick` and `OnRoomClick`.
 */
class AreaEditActivity : CommonActivity(), View.OnClickListener,OnRoomClickListener{
    val TAG = "AreaEditActivity"
    internal lateinit var mapView: MapView
    private lateinit var rMerge: RelativeLayout
    private lateinit var rSplit : RelativeLayout
    private var rTip : TextView? = null
    private lateinit var  rCancel : RelativeLayout
    private lateinit var  rConfirm : RelativeLayout
    private lateinit var rRename : RelativeLayout
    private lateinit var  lBottomMenu : LinearLayout
    internal lateinit var  lSplitSave : LinearLayout
    private lateinit var lineView : LineView
    private var rectF : RectF? = null
    private lateinit var selectListDialogAdapter: SelectionListDialogAdapter
    private var nameListDialog : Dialog? = null
    private val nameList = ArrayList<String>()
    /**
     * Edit mode: 0 is merge, 1 is split, 2 is rename. It is set by the menu buttons and read both
     * on confirm and on each room tap.
     */
    private var type = 0
    private var currentZoneName : String = ""
    /**
     * Starts true so the first map event redraws. It is set true again after each edit result or
     * rename command, and cleared by the event handler so that only the next update redraws.
     */
    internal var isNeedUpdateMap = true
    /**
     * Marker view per room id, so that unchecking a room can remove just its marker. It is emptied
     * whenever all map children are removed.
     */
    private val vMap = LinkedHashMap<Int, View>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.area_edit))
        setRightTopMenuShow(true)
        // The order matters: `initData` uses `mapView` from `initView`, and `initNameListDialog`
        // needs both the adapter from `initView` and `nameList` from `initData`.
        initView()
        initData()
        initEvent()
        initNameListDialog()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_area_edit
    }

    private fun initView() {
        lineView = LineView(this)
        mapView = findViewById(R.id.mapview)
        // Taps on areas stay disabled until a mode button enables them.
        mapView.setAreaClickable(false)
        mapView.setOnRoomClickListener(this)
        rMerge = findViewById(R.id.r_merge)
        rSplit = findViewById(R.id.r_split)
        rTip = findViewById(R.id.r_tip)
        rRename = findViewById(R.id.r_rename)
        lBottomMenu = findViewById(R.id.r_bottom_menu)
        lSplitSave = findViewById(R.id.r_split_save)
        rConfirm = findViewById(R.id.r_confirm)
        rCancel = findViewById(R.id.r_cancel)
        selectListDialogAdapter = SelectionListDialogAdapter(this)
        rMerge.setOnClickListener(this)
        rSplit.setOnClickListener(this)
        rRename.setOnClickListener(this)
        rConfirm.setOnClickListener(this)
        rCancel.setOnClickListener(this)
    }

    private fun initData() {
        // The position in this list is meaningful: the rename dialog treats indexes 0 to 3 as
        // fixed names and index 4 (custom) as a request for free text.
        nameList.add(getString(R.string.area_living_room))
        nameList.add(getString(R.string.area_bed_room))
        nameList.add(getString(R.string.area_dining_room))
        nameList.add(getString(R.string.area_hallway))
        nameList.add(getString(R.string.area_custom))
        // Posted, so the map data is applied later on the UI thread rather than during `onCreate`.
        mapView.post {
            val rawMap = LSweeper.getInstance().sweepMap
            mapView.setMapData(rawMap)
        }
        LSweeper.getInstance().setOnMapEditListener(object : MapEditListener{
            // A code of 1 is reported as success and any other value as failure. In both cases the
            // redraw flag is armed and the normal menu returns.
            override fun OnMerge(code: Int) {
                isNeedUpdateMap = true
                if (code == 1){
                    LogUtil.i(TAG,"mDpDataHandle: success")
                    ToastUtil.showToast(context, getString(R.string.set_success))
                }else {
                    ToastUtil.showToast(context, getString(R.string.set_failed))
                    LogUtil.i(TAG,"mDpDataHandle: fail")
                }
                lSplitSave.visibility = View.GONE
                lBottomMenu.visibility = View.VISIBLE
            }

            override fun OnSplit(code: Int) {
                isNeedUpdateMap = true
                if (code == 1){
                    LogUtil.i(TAG,"mDpDataHandle: success")
                    ToastUtil.showToast(context, getString(R.string.set_success))
                }else {
                    ToastUtil.showToast(context, getString(R.string.set_failed))
                    LogUtil.i(TAG,"mDpDataHandle: fail")
                }
                // Split additionally hides the dividing line that was shown while choosing the
                // split.
                lineView.visibility = View.GONE
                lSplitSave.visibility = View.GONE
                lBottomMenu.visibility = View.VISIBLE
            }

        })
    }

    private fun initEvent() {
        // The observer is tied to this activity's lifecycle. `removeAllViews` drops every marker
        // and also detaches `lineView`, which is why split mode re-adds the line when its parent
        // is null.
        LiveEventBus.get("ON_MAP_UPDATE", String::class.java).observe(this) {
            if (!isNeedUpdateMap)return@observe
            isNeedUpdateMap = false
            val rawMap = LSweeper.getInstance().sweepMap
            mapView.setMapData(rawMap)
            mapView.removeAllViews()
            vMap.clear()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Each time the window regains focus, the map's on-screen rectangle is recomputed and
            // posted to any `UPDATE_POINT_LINE_VIEW` subscribers.
            rectF = Util.calcViewScreenLocation(mapView)
            rectF?.let {
                LiveEventBus.get("UPDATE_POINT_LINE_VIEW", RectF::class.java).post(
                    it
                )
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // LSweeper is a singleton. Clearing the listener releases this activity and its views.
        LSweeper.getInstance().setOnMapEditListener(null)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // `v!!` throws if the click arrives without a view.
        when(v!!.id){
            // Each mode button enables area taps, hides the bottom menu, shows the confirm/cancel
            // bar and sets the tip for that mode.
            R.id.r_merge->{
                mapView.setAreaClickable(true)
                type = 0
                lSplitSave.visibility = View.VISIBLE
                rTip?.text = getString(R.string.set_area_tip2)
                lBottomMenu.visibility = View.GONE
            }
            R.id.r_split->{
                mapView.setAreaClickable(true)
                type = 1
                lSplitSave.visibility = View.VISIBLE
                rTip?.text = getString(R.string.set_area_tip3)
                lBottomMenu.visibility = View.GONE
            }
            R.id.r_rename->{
                type = 2
                mapView.setAreaClickable(true)
                lSplitSave.visibility = View.VISIBLE
                rTip?.text = getString(R.string.region_renaming)
                lBottomMenu.visibility = View.GONE
            }
            R.id.r_confirm->{
                val checkedSize = mapView.zoneCheckedList.size
                LogUtil.i(TAG,"onClick checkedSize: $checkedSize")
                when(type){
                    0 -> {
                        // Merge needs exactly two zones. Ids are narrowed with `toByte`, so an id
                        // above 127 wraps; for example, 200 becomes -56.
                        if (checkedSize != 2){
                            ToastUtil.showToast(context, getString(R.string.set_area_tip2))
                            return
                        }
                        val zoneIds = ByteArray(checkedSize)
                        for (i in 0 until checkedSize) {
                            zoneIds[i] = mapView.zoneCheckedList[i].toByte()
                        }
                        Commander.getInstance().mergeZones(zoneIds)
                        mapView.removeAllViews()
                        mapView.reSetRoomSelectStatus()
                    }
                    1 -> {
                        // Split needs exactly one selected zone.
                        if (checkedSize != 1){
                            ToastUtil.showToast(context, getString(R.string.set_area_tip3))
                            return
                        }
                        val zoneId = mapView.zoneCheckedList[0].toByte()
                        // The line's end points are converted from map-view to world coordinates,
                        // scaled by 10, truncated to Int and then narrowed to Short. For example,
                        // a world x of 12.34 is sent as 123. Values outside -32768..32767 wrap.
                        val pointAX = mapView.coordinateMap2WorldX(lineView.getmPointA().x) * 10
                        val pointAY = mapView.coordinateMap2WorldY(lineView.getmPointA().y) * 10
                        val pointBX = mapView.coordinateMap2WorldX(lineView.getmPointB().x) * 10
                        val pointBY = mapView.coordinateMap2WorldY(lineView.getmPointB().y) * 10
                        Commander.getInstance().splitZones(zoneId,pointAX.toInt().toShort(),pointAY.toInt().toShort(),pointBX.toInt().toShort(),pointBY.toInt().toShort())
                        mapView.removeAllViews()
                        mapView.reSetRoomSelectStatus()
                    }
                    2 ->{
                        if (checkedSize != 1){
                            ToastUtil.showToast(context, getString(R.string.region_renaming))
                            return
                        }
                        // Rename only opens the name picker here; the command itself is sent when
                        // a name is chosen.
                        nameListDialog?.show()
                    }
                }
                // The early returns above skip this line, so after a wrong count the selection
                // stays enabled and the user can correct it.
                mapView.setAreaClickable(false)

            }
            // Cancel leaves the current mode without sending anything, clears the markers and
            // selection, and restores the normal menu.
            R.id.r_cancel->{
                mapView.setAreaClickable(false)
                lineView.visibility = View.GONE
                lSplitSave.visibility = View.GONE
                lBottomMenu.visibility = View.VISIBLE
                mapView.removeAllViews()
                mapView.reSetRoomSelectStatus()
            }
        }
    }

    private fun initNameListDialog(){
        // The dialog is created once and reused for each rename.
        if (nameListDialog == null) {
            nameListDialog = Dialog(context!!, R.style.BottomDialog)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_sdk_selection_list_setting, null)
        nameListDialog?.setContentView(view)
        view.findViewById<TextView>(R.id.tv_level_title).text = getString(R.string.area_rename)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val rvItemList = view.findViewById<RecyclerView>(R.id.rv_item_list)
        rvItemList.adapter = selectListDialogAdapter
        rvItemList.layoutManager = LinearLayoutManager(this)
        val itemDecoration = SpaceItemDecoration(DensityUtil.dp2px(this, 0F))
        rvItemList.addItemDecoration(itemDecoration)
        rvItemList.itemAnimator = DefaultItemAnimator()
        // Picking any entry dismisses the dialog first. Indexes below 4 send the fixed name at
        // once, and the last entry opens the free-text dialog.
        selectListDialogAdapter.setOnItemClickListener {
            nameListDialog?.dismiss()
            if (it < 4){
                if (mapView.zoneCheckedList.size == 0){
                    ToastUtil.showToast(context, getString(R.string.region_renaming))
                    return@setOnItemClickListener
                }
                val name = nameList[it]
                // Only the first checked zone is renamed; rename-mode taps keep at most one zone
                // selected.
                val zoneId = mapView.zoneCheckedList[0]
                isNeedUpdateMap = true
                Commander.getInstance().setRoomName(zoneId,name)
                mapView.removeAllViews()
                mapView.reSetRoomSelectStatus()
                lSplitSave.visibility = View.GONE
                lBottomMenu.visibility = View.VISIBLE
                mapView.setAreaClickable(false)
            }else{
                customNameDialog()
            }
        }
        selectListDialogAdapter.setData(nameList)
        selectListDialogAdapter.setMultipleOptions(false)
        ivClose.setOnClickListener { nameListDialog?.dismiss() }
        // The dialog content is sized to the screen width minus 30dp and lifted 50dp from the
        // bottom edge.
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = resources.displayMetrics.widthPixels - DensityUtil.dp2px(context!!, 30f)
        lp.bottomMargin = DensityUtil.dp2px(context!!, 50f)
        view.layoutParams = lp
        nameListDialog?.setCanceledOnTouchOutside(true)
        // Combined with `BottomDialog` and its animation style, the picker appears as a bottom
        // sheet.
        nameListDialog?.window?.setGravity(Gravity.BOTTOM)
        val window = nameListDialog?.window;
        window?.setWindowAnimations(R.style.BottomDialog_Animation);
    }

    private fun customNameDialog(){
        val dialog = EditTextDialog(context!!)
        dialog.setTitle(getString(R.string.set_area_name))
        dialog.setOnDialogClickListener(object : EditTextDialog.OnDialogClickListener{
            override fun onOKClick() {
                try {
                    val name = dialog.content
                    // An empty name keeps the dialog open and shows a hint.
                    if (TextUtils.isEmpty(name)){
                        ToastUtil.showToast(context, getString(R.string.set_area_name_tip2))
                        return
                    }
                    // Kotlin's `toByteArray` encodes UTF-8, so a CJK character counts as 3 bytes:
                    // five of them are 15 bytes and pass, six are 18 and are rejected.
                    val nameStrByte = name.toByteArray()
                    // room names are limited to 15 bytes of UTF-8
                    if (nameStrByte.size > 15){
                        ToastUtil.showToast(context, getString(R.string.set_area_name_tip1))
                        return
                    }
                    isNeedUpdateMap = true
                    // If no zone is checked, indexing throws, and the catch below only logs the
                    // error with the dialog still open.
                    val zoneId = mapView.zoneCheckedList[0]
                    Commander.getInstance().setRoomName(zoneId,name)
                    mapView.removeAllViews()
                    mapView.reSetRoomSelectStatus()
                    dialog.dismiss()
                    lSplitSave.visibility = View.GONE
                    lBottomMenu.visibility = View.VISIBLE
                    mapView.setAreaClickable(false)
                }catch (exception : java.lang.Exception){
                    LogUtil.e(TAG,"customNameDialog: ${exception.localizedMessage}")
                }
            }

            override fun onCancelClick() {
                dialog.dismiss()
            }

        })
        dialog.show()
    }

    /**
     * Called by `MapView` when a room is tapped. On a check it builds a marker with the room's
     * name; on an uncheck it removes that room's marker.
     */
    override fun OnRoomClick(
        roomId: Int,
        roomName: String?,
        isChecked: Boolean,
        centerPoint: PointF
    ) {
        roomName?.let {
            currentZoneName = it
        }
        // The merge branch treats a count above 2 as too many, so the map's list already includes
        // the tapped room when this callback runs.
        val checkedSize = mapView.zoneCheckedList.size
        LogUtil.i(TAG,"OnRoomClick checkedSize: $checkedSize")
        if (isChecked){
            val x = centerPoint.x
            val y = centerPoint.y
            // The room centre is shifted by the map's offset to get a position inside `mapView`
            // for the marker.
            val viewX = (x + mapView.mapOffsetX).toInt()
            val viewY = (y + mapView.mapOffsetY).toInt()
            val marker = LayoutInflater.from(context).inflate(R.layout.sdk_arrow_image_view, null)
            val drl: DrawRelativeLayout = marker.findViewById<DrawRelativeLayout>(R.id.drl_layout)
            val tvArrowName = marker.findViewById<TextView>(R.id.tv_arrow_name)
            val ivTriangle = marker.findViewById<ImageView>(R.id.iv_triangle)
            val padding = 5
            drl.setPadding(padding, padding, padding, padding + 5)
            drl.setGravity(Gravity.START)
            if (TextUtils.isEmpty(roomName)) {
                tvArrowName.visibility = View.GONE
            } else {
                tvArrowName.visibility = View.VISIBLE
                tvArrowName.setText(roomName)
            }
            // In right-to-left locales the marker is shifted 50px to the left.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(resources.configuration.locale) == View.LAYOUT_DIRECTION_RTL) {
                drl.x = viewX - 50f
            } else {
                drl.x = viewX.toFloat()
            }
            // The marker is raised by 15sp so that its arrow points at the room centre rather than
            // covering it.
            drl.y = (viewY - Util.sp2px(context, 15f)).toFloat()
            val layoutParams = ivTriangle.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.topMargin = -2
            ivTriangle.layoutParams = layoutParams
            // When the marker body is pushed left by `distance`, the triangle is moved from the
            // centre to half the width plus that distance; for example, a width of 200 and a
            // distance of 30 gives a start margin of 130.
            drl.setTranslateListener(object : DrawRelativeLayout.TranslateListener {
                override fun translateLeft(distance: Float, bodyWidth: Int) {
                    if (distance > 0) {
                        val layout: RelativeLayout.LayoutParams = ivTriangle.layoutParams as RelativeLayout.LayoutParams
                        layout.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                        val leftDis = (bodyWidth / 2 + distance).toInt()
                        layout.topMargin = -2
                        layout.marginStart = leftDis
                        ivTriangle.layoutParams = layout
                    }
                }

                override fun translateRight(distance: Float, bodyWidth: Int) {

                }
            })
            when (type) {
                0 -> {
                    // A third merge selection is rejected and unchecked at once, and no marker is
                    // added.
                    if (checkedSize > 2) {
                        ToastUtil.showToast(context, getString(R.string.set_area_tip1))
                        mapView.removeRoomSelectStatus(roomId)
                        return
                    }
                    mapView.addView(marker)
                    vMap[roomId] = marker
                }
                1 -> {
                    mapView.addView(marker)
                    vMap[roomId] = marker
                    // The split line always starts at the fixed view positions (500,500) and
                    // (300,600). It is attached to `mapView` only when not already attached.
                    lineView.updateLinePosition(500F,500F,300F,600F)
                    lineView.visibility = View.VISIBLE
                    if (lineView.parent == null) mapView.addView(lineView)
                }
                2 ->{
                    // Rename keeps a single selection: a new check while another zone is checked
                    // clears all markers and selection, then marks only the tapped room.
                    if (checkedSize >= 1){
                        mapView.removeAllViews()
                        mapView.reSetRoomSelectStatus()
                        vMap.clear()
                        mapView.setRoomSelectedUi(roomId)
                    }
                    mapView.addView(marker)
                    vMap[roomId] = marker

                    // Tapping a room in rename mode opens the name picker directly, without
                    // waiting for confirm.
                    nameListDialog?.show()
                }
            }
        }else{
            // Unchecking removes only this room's marker and forgets it.
            mapView.removeView(vMap[roomId])
            vMap.remove(roomId)
        }
    }

}
