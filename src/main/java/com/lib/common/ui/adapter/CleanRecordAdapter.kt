/*
 * Binds each history record's extend string into three text views. setData replaces the whole list
 * and redraws every row. getRecord gives a caller the bean behind a tapped position. A missing or
 * unparsable field leaves its view blank instead of throwing.
 */
package com.lib.common.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean
import com.lib.common.R
import com.lib.common.util.TimeUtils
import com.lib.common.util.Utils

/** Clean records: start and end, duration and area per row, read from the record's extend. */
class CleanRecordAdapter(private val context: Context) : RecyclerView.Adapter<CleanRecordAdapter.Holder>() {
    /**
     * Readable from outside but replaced only through setData, so a redraw always follows a
     * change.
     */
    var list: List<SweeperHistoryBean> = ArrayList()
        private set

    fun setData(datas: List<SweeperHistoryBean>) {
        list = datas
        notifyDataSetChanged()
    }

    fun getRecord(position: Int): SweeperHistoryBean = list[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.adapter_sdk_clean_record_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // extend: "_"-separated, 1 and 2 the start and end (Unix seconds), 3 minutes, 4 square metres.
        val arr = list[position].extend.orEmpty().split("_")
        val v = holder.itemView
        // Both times must be present: "r_100_200" splits into three parts, so stampToDate("100",
        // "200") runs, while "r_100" gives an empty date.
        v.findViewById<TextView>(R.id.tv_record_date).text =
            if (arr.size > 2) TimeUtils.stampToDate(arr[1], arr[2]) else ""
        // A missing or non-numeric minutes field yields null, which clears the view. The area
        // field below works the same way.
        v.findViewById<TextView>(R.id.tv_record_time).text = arr.getOrNull(3)?.toIntOrNull()?.let { Utils.formatMinute(it) }
        v.findViewById<TextView>(R.id.tv_record_area).text = arr.getOrNull(4)?.toFloatOrNull()?.let { Utils.formatArea(it) }
    }

    override fun getItemCount() = list.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
