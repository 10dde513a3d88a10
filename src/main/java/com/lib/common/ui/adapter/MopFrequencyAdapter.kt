/*
 * Renders a row of selectable frequency cells, each showing time followed by unit. The selected
 * cell gets a ring background and white text; the others get no background and gray text. setData
 * swaps in the whole list and redraws. Clicks are forwarded to an optional listener as the bound
 * bean. Cell width is the screen width minus 30dp, divided by the item count capped at five.
 */
package com.lib.common.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.CommonApp
import com.lib.common.R
import com.lib.common.bean.MopFrequencyBean
import com.lib.common.util.DensityUtil

// 清洁频率适配器
class MopFrequencyAdapter : RecyclerView.Adapter<MopFrequencyAdapter.MopViewHolder>() {
    private var mopFrequencyList = ArrayList<MopFrequencyBean>()
    /**
     * The screen width is read once from the application context, on the first bind, and reused
     * for every cell.
     */
    private var screenWidthValue= lazy {
    CommonApp.context.resources.displayMetrics.widthPixels

    }
    private val screenWidth by screenWidthValue
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * 设置数据
     */
    fun setData(mopFrequencyList: ArrayList<MopFrequencyBean>) {
        // Keeps the caller's list reference rather than copying it, so changes to selection only
        // show after another setData or notify call.
        this.mopFrequencyList = mopFrequencyList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MopViewHolder {
        return MopViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_mop_clean_frequency_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MopViewHolder, position: Int) {
        holder.setData(mopFrequencyList[position])
        // The listener is checked at click time, so one set after binding still receives clicks;
        // position is the one captured at bind time.
        holder.itemView.setOnClickListener { v: View? ->
            if (null != onItemClickListener) {
                onItemClickListener!!.onItemClick(mopFrequencyList[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return mopFrequencyList.size
    }

    inner class MopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvCleanFrequency: TextView? = itemView.findViewById(R.id.tv_clean_frequency)

        fun setData(mopFrequencyBean: MopFrequencyBean) {
            // 适配
            val size = if (itemCount > 5) 5 else itemCount
            val width: Int = (screenWidth - DensityUtil.dp2px(CommonApp.context, 30f)) / size
            tvCleanFrequency?.width = width
            tvCleanFrequency?.text = "${mopFrequencyBean.time}${mopFrequencyBean.unit}"
            if (mopFrequencyBean.selected) {
                tvCleanFrequency?.setBackgroundResource(R.drawable.sdk_bg_ring_app)
                tvCleanFrequency?.setTextColor(CommonApp.context.getColor(R.color.white))
            } else {
                tvCleanFrequency?.background = null
                tvCleanFrequency?.setTextColor(CommonApp.context.getColor(R.color.gray_80))
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(mopFrequencyBean: MopFrequencyBean)
    }
}
