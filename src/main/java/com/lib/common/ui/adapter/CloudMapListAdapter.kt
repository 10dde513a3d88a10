/*
 * Lists saved maps and sends row actions to one OnTimerItemClickListener. The editing flag, set
 * through setEditStatus, decides on each bind whether rename and delete show and whether a row tap
 * counts; changing it rebinds every row. Callbacks carry the holder's current adapter position,
 * and the listener finds the map by that index in its own list. With no listener set, taps do
 * nothing.
 */
package com.lib.common.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.R
import com.lib.common.map.bean.CloudMap

/**
 * The robot's saved maps by name. A tap on a row uses the map; in edit mode each row offers
 * rename and delete instead.
 */
class CloudMapListAdapter(private val context: Context) : RecyclerView.Adapter<CloudMapListAdapter.Holder>() {
    /**
     * Holds the list passed to setData as is. Changes made to that list later show only after
     * another setData or notify call.
     */
    private var data: List<CloudMap> = ArrayList()
    private var editing = false
    private var listener: OnTimerItemClickListener? = null

    fun setData(data: ArrayList<CloudMap>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setEditStatus(editing: Boolean) {
        this.editing = editing
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnTimerItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.adapter_sdk_cloud_map_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = data[position].name
        holder.rename.visibility = if (editing) View.VISIBLE else View.GONE
        holder.delete.visibility = if (editing) View.VISIBLE else View.GONE
        // Outside edit mode a row tap reports isDel false. In edit mode row taps are ignored and
        // only the buttons act.
        holder.itemView.setOnClickListener { if (!editing) listener?.onItemClick(holder.adapterPosition, false) }
        // Delete uses the same callback with isDel true, so onItemClick must check the flag before
        // it uses the map.
        holder.delete.setOnClickListener { listener?.onItemClick(holder.adapterPosition, true) }
        holder.rename.setOnClickListener { listener?.onNameEditClick(holder.adapterPosition) }
    }

    override fun getItemCount() = data.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_map_name)
        val rename: TextView = view.findViewById(R.id.tv_map_rename)
        val delete: TextView = view.findViewById(R.id.tv_map_delete)
    }

    interface OnTimerItemClickListener {
        fun onItemClick(position: Int, isDel: Boolean)
        fun onNameEditClick(position: Int)
    }
}
