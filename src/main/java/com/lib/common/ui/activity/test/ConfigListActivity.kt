/*
 * Shows a pull-to-refresh list of configuration entries loaded through a ViewModel, and opens a
 * detail screen for the tapped entry. onCreate builds the views first and then subscribes to the
 * LiveData. onResume shows a loading indicator and requests the list for the account stored in
 * shared preferences, and pull-to-refresh sends the same request. Each emitted result hides the
 * indicator, ends the refresh, and refills configDataList in place. The adapter holds that same
 * list instance, so it is then told to redraw.
 */
package com.lib.common.ui.activity.test

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.R
import com.lib.common.http.data.ConfigData
import com.lib.common.http.data.RobotConfigAuthData
import com.lib.common.http.data.RobotTestData
import com.lib.common.ui.adapter.ConfigListAdapter
import com.lib.common.ui.base.BaseActivity
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.ui.mvvm.viewmodel.ConfigViewModel
import com.lib.common.ui.view.SpaceItemDecoration
import com.lib.common.util.DensityUtil
import com.lib.common.util.SharedPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class ConfigListActivity : BaseActivity() {
    private var recyclerView: SwipeRecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var configListAdapter: ConfigListAdapter? = null
    /**
     * The adapter is given this same instance, so it is only cleared and refilled, never
     * reassigned; a new list here would leave the adapter showing the old one.
     */
    private val configDataList = ArrayList<ConfigData>()
    /**
     * Created lazily on first use in initData and scoped to this activity by ViewModelProvider, so
     * the observed LiveData outlives configuration changes.
     */
    private val configViewModel by lazy { ViewModelProvider(this)[ConfigViewModel::class.java] }
    private var refreshLayout: SmartRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle("配置列表")
        setIvRightIcon(R.mipmap.iv_add_main_sdk)
        setRightTopMenuShow(false)
        initView()
        initData()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_config_list
    }

    private fun initView() {
        refreshLayout = findViewById(R.id.refreshLayout_share)
        refreshLayout?.setEnableHeaderTranslationContent(true)
        // Pull-to-refresh reuses the onResume query; the refresh animation is ended in the
        // observer when results arrive.
        refreshLayout?.setOnRefreshListener { this@ConfigListActivity.queryConfig() }
        layoutManager = LinearLayoutManager(this)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(this, 10f)))
        recyclerView?.setItemAnimator(DefaultItemAnimator())
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setOnItemClickListener { view: View?, i: Int -> onItemClick(view, i) }
        configListAdapter = ConfigListAdapter(getContext(), configDataList)
        recyclerView?.setAdapter(configListAdapter)
    }

    /**
     * Only types 1 and 2 open RobotConfigActivity, each passing the entry's obj under its own
     * extra key plus the type; any other type does nothing. The cast relies on obj matching the
     * type.
     */
    private fun onItemClick(view: View?, i: Int) {
        val type = configDataList[i].type
        if (type == 1) {
            val robotConfigAuthData =
                (configDataList[i].obj as RobotConfigAuthData)
            val intent = Intent(getContext(), RobotConfigActivity::class.java)
            intent.putExtra("robotConfigAuthData", robotConfigAuthData)
            intent.putExtra("type", configDataList[i].type)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else if (type == 2) {
            val robotTestData = (configDataList[i].obj as RobotTestData)
            val intent = Intent(getContext(), RobotConfigActivity::class.java)
            intent.putExtra("robotTestData", robotTestData)
            intent.putExtra("type", configDataList[i].type)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Runs on first display and every time the screen returns to the foreground, so the list is
     * fetched again each time, including after coming back from RobotConfigActivity.
     */
    override fun onResume() {
        super.onResume()
        ProgressUtil.showLoading(getContext())
        queryConfig()
    }


    private fun initData() {
        // The lambda parameter shadows the field, hence this.configDataList for the backing list;
        // a null emission leaves the list empty and still clears the loading state.
        configViewModel.mldConfig.observe(this) { configDataList ->
            ProgressUtil.hideLoading()
            refreshLayout?.finishRefresh()
            this.configDataList.clear()
            if (configDataList != null) this.configDataList.addAll(configDataList)
            configListAdapter?.notifyDataSetChanged()
        }
    }

    private fun queryConfig() {
        // The account is read from shared preferences on every query; the second argument "0" is
        // passed through unchanged.
        val account = SharedPre.getInstance().getString("account")
        configViewModel.getConfigList(account, "0")
    }
}
