package com.lib.common.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean
import com.lib.common.R

/**
 * The robot's voice packs, one switch each: the pack in use is on, a pack being fetched shows its
 * percent. A tap on a switch goes to OnToggleChanged; the rows change only as the robot reports.
 */
class LanguageListAdapter(private val context: Context) : RecyclerView.Adapter<LanguageListAdapter.Holder>() {
    private var data = ArrayList<SweeperFileListInfoBean>()
    /** The name of the pack in use (matched ignoring case). */
    private var language = ""
    /** Position -> percent, for the packs being fetched. */
    private val progress = HashMap<Int, Int>()
    private var listener: OnTimerItemClickListener? = null

    fun setLanguage(language: String) {
        this.language = language
        notifyDataSetChanged()
    }

    fun setData(data: ArrayList<SweeperFileListInfoBean>) {
        this.data = data
        progress.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnTimerItemClickListener) {
        this.listener = listener
    }

    fun showProgress(position: Int) = setProgress(position, progress[position] ?: 0)

    fun setProgress(position: Int, percent: Int) {
        if (position !in data.indices) return
        progress[position] = percent
        notifyItemChanged(position)
    }

    /** The pack at position is fetched and in use. */
    fun hideProgress(position: Int) {
        if (position !in data.indices) return
        progress.remove(position)
        setLanguage(data[position].name)
    }

    /** Fetching the pack at position failed. */
    fun hideFailed(position: Int) {
        if (progress.remove(position) != null) notifyItemChanged(position)
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_sdk_language, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.name.text = item.name
        holder.toggle.isChecked = item.name.equals(language, true)
        holder.toggle.setOnClickListener {
            listener?.OnToggleChanged(item, position, holder.toggle.isChecked)
            notifyItemChanged(position)
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
        val percent = progress[position]
        holder.bar.visibility = if (percent == null) View.GONE else View.VISIBLE
        holder.percent.visibility = holder.bar.visibility
        holder.bar.progress = percent ?: 0
        holder.percent.text = "${percent ?: 0}%"
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_language_name)
        val toggle: Switch = view.findViewById(R.id.sw_language)
        val bar: ProgressBar = view.findViewById(R.id.pb_language)
        val percent: TextView = view.findViewById(R.id.tv_language_percent)
    }

    interface OnTimerItemClickListener {
        fun onItemClick(sweeper: SweeperFileListInfoBean)
        fun OnToggleChanged(sweeper: SweeperFileListInfoBean, position: Int, status: Boolean)
    }
}
