/*
 * Shows the users a device is shared with in a pull-to-refresh list where rows can be swiped to
 * delete, and opens the share screen from three entry points. The list is requested from
 * DeviceManager in onResume and on pull-down, and results arrive on LiveEventBus keys observed in
 * initEvent, which fill the adapter and toggle the empty-state views. Swiping a row shows a delete
 * item that opens a confirm dialog for that row's position. A remove success event hides the
 * loading indicator and starts a refresh that reloads the list.
 */
package com.lib.common.ui.activity.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.bean.DeviceSharedList
import com.lib.common.product.device.DeviceManager
import com.lib.common.ui.adapter.ShareUserAdapter
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.ConfirmDialog
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.ui.view.SpaceItemDecoration
import com.lib.common.util.DensityUtil
import com.lib.common.util.ToastUtil
import com.scwang.smartrefresh.header.WaterDropHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean

class ShareListActivity : CommonActivity() {
  private lateinit var refreshLayout: SmartRefreshLayout
  private lateinit var water: WaterDropHeader
  private lateinit var recyclerView: SwipeRecyclerView
  private lateinit var mLayoutManager: RecyclerView.LayoutManager
  private lateinit var mItemDecoration: RecyclerView.ItemDecoration
  lateinit var adapter: ShareUserAdapter
  private lateinit var ivShareEmpty: ImageView
  private lateinit var tvShareEmpty: TextView
  private lateinit var btnAddShare: Button
  private var users: List<SharedUserInfoBean> = ArrayList()
  /**
   * Rebuilt from empty on each list result by joining every user name with no separator, so Ann
   * and Bob give AnnBob.
   */
  private var shareNames: String = ""

  /**
   * Adds a single delete item on the right side, 300 px wide and full row height.
   */
  private val swipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
    swipeRightMenu.addMenuItem(
      SwipeMenuItem(context)
        .setBackground(R.drawable.sdk_menu_delete_bg)
        .setImage(R.mipmap.image_delete)
        .setTextColor(Color.WHITE)
        .setWidth(300)
        .setHeight(ViewGroup
          .LayoutParams.MATCH_PARENT)
    )
  }


  //删除item的菜单点击监听
  private val mItemMenuClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
    menuBridge.closeMenu()
    //点击删除
    // The swipe menu is closed before the confirm dialog opens, and the swiped row's adapter
    // position is passed on to the dialog listener.
    showRemoveDeviceDialog(adapterPosition)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setActivityTitle(
      getString(
        R.string.dev_share))
    initView()
    setIvRightIcon(R.mipmap.iv_add_main_sdk)
    setRightTopMenuShow(true)
    // initEvent must follow initView because the observers use refreshLayout, the adapter and the
    // empty views, which are lateinit and would throw if read before initView assigns them.
    initEvent()
  }

  override fun setLayoutId(): Int {
    return R.layout.activity_sdk_share_list
  }

  /**
   * The top-right icon, the empty-state image and the add button each open ShareToActivity with
   * the same slide transition.
   */
  override fun onRightTopMenuClick() {
    super.onRightTopMenuClick()
    startActivity(
      Intent(
        getContext(),
        ShareToActivity::class.java))
    this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
  }

  override fun onResume() {
    super.onResume()
    // The list is fetched on every resume, so returning from ShareToActivity after a share shows
    // the new user without a manual pull.
    DeviceManager.instance.getShareList()
  }

  private fun initView() {

    refreshLayout = findViewById(R.id.refreshLayout_share)
    refreshLayout.setEnableHeaderTranslationContent(true)
    // Both a manual pull and the autoRefresh call in the remove-success observer reach this
    // listener.
    refreshLayout.setOnRefreshListener {
      DeviceManager.instance.getShareList()
    }
    adapter = ShareUserAdapter(this)
    mLayoutManager = LinearLayoutManager(this)
    mItemDecoration = DefaultItemDecoration(
      ContextCompat.getColor(
        this,
        R.color.blue))

    water = findViewById(R.id.water)

    ivShareEmpty = findViewById(R.id.iv_share_empty)
    tvShareEmpty = findViewById(R.id.tv_share_empty)
    // The empty views stay hidden until the first list result decides whether there are any users.
    ivShareEmpty.visibility = View.GONE
    tvShareEmpty.visibility = View.GONE
    ivShareEmpty.setOnClickListener {
      startActivity(Intent(getContext(), ShareToActivity::class.java))
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
    recyclerView = findViewById(R.id.recyclerView)
    recyclerView.addItemDecoration(
      SpaceItemDecoration(DensityUtil.dp2px(this, 20f)))
    recyclerView.setItemAnimator(DefaultItemAnimator())
    recyclerView.setLayoutManager(mLayoutManager)
    // With this creator, every row gets the single right-side delete item, and clicks on it go to
    // mItemMenuClickListener.
    recyclerView.setSwipeMenuCreator(swipeMenuCreator)
    recyclerView.setOnItemMenuClickListener(mItemMenuClickListener)
    recyclerView.setAdapter(adapter)

    btnAddShare = findViewById(R.id.btn_add_share)
    btnAddShare.setOnClickListener {
      startActivity(
        Intent(
          getContext(), ShareToActivity::class.java))
      this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
  }


  private fun initEvent() {
    LiveEventBus.get("get_share_list_success", DeviceSharedList::class
      .java)
      .observe(this, Observer<DeviceSharedList> { result: DeviceSharedList? ->
        refreshLayout.finishRefresh()
        // The event value is asserted non-null, so a null posted on this key throws here.
        val deviceSharedList = result!!.getmShareList()
        // Reverses the list in place before it reaches the adapter, so a result of A, B, C is
        // shown as C, B, A.
        deviceSharedList.reverse()
        val size = deviceSharedList.size
        // An empty result shows the empty-state image and text, and any other result hides them.
        if (size > 0) {
          ivShareEmpty.visibility = View.GONE
          tvShareEmpty.visibility = View.GONE
        } else {
          ivShareEmpty.visibility = View.VISIBLE
          tvShareEmpty.visibility = View.VISIBLE
        }
        shareNames = ""
        for (sharedUserInfoBean in deviceSharedList) {
          shareNames += sharedUserInfoBean!!.userName
        }
        // The whole data set is replaced and redrawn, so swipe positions passed to the dialog
        // refer to this reversed order.
        adapter.setData(deviceSharedList)
        adapter.notifyDataSetChanged()
      })

    LiveEventBus.get("get_share_list_failed", String::class.java)
      .observe(this, Observer<String?> {
        // On failure the refresh animation still stops and the previous rows stay, with the
        // message shown as a toast.
        refreshLayout.finishRefresh()
        ToastUtil.showToast(getContext(), it)
      })

    LiveEventBus.get("remove_share_success", String::class.java)
      .observe(this,
        Observer {
          ProgressUtil.hideLoading()
          // Triggers the refresh listener, which requests the list again so the removed user
          // disappears.
          refreshLayout.autoRefresh()
        })

    LiveEventBus.get("remove_share_failed", String::class.java)
      .observe(this,
        Observer {
          ProgressUtil.hideLoading()
          ToastUtil.showToast(getContext(), it)
        })
  }

  private fun showRemoveDeviceDialog(position: Int) {
    // getContext() is asserted non-null.
    val dialog = ConfirmDialog(getContext()!!)
    dialog.setTitle(getString(R.string.del_share))
    dialog.setOnDialogClickListener(
      RemoveDeviceDialogListener(dialog, this, position))
    dialog.setCancelable(true)
    dialog.show()
  }
}
