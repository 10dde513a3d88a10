/*
 * Shows each ConfigData as a kind label and a detail line. The adapter keeps the caller's
 * ArrayList itself and has no setter. After adding or removing entries, the caller must call a
 * notify method for the rows to change.
 */
package com.lib.common.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.R
import com.lib.common.http.data.ConfigData

/** The configs by kind, account and number; the list is the caller's, changed in place. */
class ConfigListAdapter(private val context: Context?, private val data: ArrayList<ConfigData>) :
    RecyclerView.Adapter<ConfigListAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_config_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val config = data[position]
        val res = holder.itemView.resources
        // Types 1 and 2 get their own labels. Any other number, including 0, gets the generic
        // label.
        holder.title.text = res.getString(
            when (config.type) {
                1 -> R.string.config_type_auth
                2 -> R.string.config_type_test
                else -> R.string.config_type_other
            }
        )
        // config_detail takes the account first and then the id, the same order
        // RobotConfigActivity uses.
        holder.detail.text = res.getString(R.string.config_detail, config.account, config.id)
    }

    override fun getItemCount() = data.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_config_title)
        val detail: TextView = view.findViewById(R.id.tv_config_detail)
    }
}
