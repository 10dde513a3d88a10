/*
 * Binds the users a device is shared with to rows of nickname and account. setData swaps the list
 * and redraws all rows. RemoveDeviceDialogListener reads list at the tapped position to find the
 * member to remove.
 */
package com.lib.common.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean
import com.lib.common.R

/** The users a device is shared with: nickname and account per row. */
class ShareUserAdapter(private val context: Context) : RecyclerView.Adapter<ShareUserAdapter.Holder>() {
    /**
     * Entries may be null. A null entry shows empty text instead of throwing.
     */
    var list: List<SharedUserInfoBean?> = ArrayList()
        private set

    fun setData(list: List<SharedUserInfoBean?>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.adapter_sdk_share_user_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null nickname or user name on a present entry also leaves the view empty.
        holder.itemView.findViewById<TextView>(R.id.tv_share_nick).text = list[position]?.nickName
        holder.itemView.findViewById<TextView>(R.id.tv_share_account).text = list[position]?.userName
    }

    override fun getItemCount() = list.size

    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view)
}
