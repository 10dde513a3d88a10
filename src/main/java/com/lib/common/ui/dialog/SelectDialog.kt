/*
 * Bottom sheet that lists strings in a RecyclerView through SelectionListDialogAdapter,
 * single-choice unless setMultipleOptions(true) is called. Preselected indices from setCheck are
 * stored and applied to the adapter each time the dialog is shown. Whenever the dialog is
 * dismissed, whether by the close icon, an outside touch or the back key, the adapter is handed to
 * OnSelectListener.onDone so the caller can read the choices.
 */
package com.lib.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.R
import com.lib.common.ui.adapter.SelectionListDialogAdapter
import com.lib.common.ui.view.SpaceItemDecoration
import com.lib.common.util.DensityUtil

class SelectDialog(context: Context) : Dialog(context, R.style.BottomDialog) {

    var onSelectListener: OnSelectListener? = null
    private var tvLevelTitle: TextView? = null
    /**
     * Indices to check on the next show; setCheck replaces this list rather than merging into it.
     */
    private var selectList = ArrayList<Int>()
    private var adapter: SelectionListDialogAdapter? = null

    init {
        init()
    }

    fun init() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_sdk_selection_list_setting, null)
        setContentView(view)
        tvLevelTitle = view.findViewById(R.id.tv_level_title)
        // Default title until setTitle replaces it.
        tvLevelTitle?.text = context.getString(R.string.clean_times)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val rvItemList: RecyclerView = view.findViewById(R.id.rv_item_list)
        adapter = SelectionListDialogAdapter()
        rvItemList.adapter = adapter
        rvItemList.layoutManager = LinearLayoutManager(context)
        val verticalSpace = DensityUtil.dp2px(context, 0f)
        rvItemList.addItemDecoration(SpaceItemDecoration(verticalSpace))
        rvItemList.itemAnimator = DefaultItemAnimator()
        adapter?.setMultipleOptions(false)
        ivClose.setOnClickListener { dismiss() }
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        val screenWidth = context.resources.displayMetrics.widthPixels
        params.width = screenWidth - DensityUtil.dp2px(context, 30f)
        params.bottomMargin = DensityUtil.dp2px(context, 50f)
        view.layoutParams = params
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        // Fires on every dismissal path, so onDone also runs when the user just closes the sheet.
        setOnDismissListener {
            if (adapter != null) {
                onSelectListener?.onDone(adapter!!)
            }
        }
        setOnShowListener {
            // Runs setAllGone(-1) on the adapter and then applies the stored indices, so setCheck
            // must be called before show to take effect.
            adapter?.setAllGone(-1)
            adapter?.setCheck(selectList)
        }

    }

    fun setData(data: List<String>) {
        adapter?.setData(data)
        // Signals a full data change so the list redraws with the new items.
        adapter?.notifyDataSetChanged()
    }

    fun setTitle(title: String) {
        tvLevelTitle?.text = title
    }

    fun setCheck(selectList: ArrayList<Int>) {
        // Copies the list, so later changes by the caller do not alter the stored selection.
        this.selectList = ArrayList(selectList)
    }

    fun setMultipleOptions(isMultipleOptions: Boolean) {
        adapter?.setMultipleOptions(isMultipleOptions)
    }

    interface OnSelectListener {
        fun onDone(adapter: SelectionListDialogAdapter)
    }
}
