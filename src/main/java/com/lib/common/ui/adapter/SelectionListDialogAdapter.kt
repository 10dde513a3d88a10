package com.lib.common.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.R

/** A list of choices with check marks: one at a time, or several with setMultipleOptions(true). */
class SelectionListDialogAdapter(context: Context? = null) :
    RecyclerView.Adapter<SelectionListDialogAdapter.Holder>() {
    private var data: List<String> = ArrayList()
    private val checked = sortedSetOf<Int>()
    private var multiple = false
    private var onItemClick: ((Int) -> Unit)? = null

    /** The first checked position, or -1. */
    val checkIndex: Int
        get() = checked.firstOrNull() ?: -1

    /** One flag per item, 1 if checked, else 0: checks at 0 and 2 of 4 give [1, 0, 1, 0]. */
    val checkListIndex: List<Int>
        get() = data.indices.map { if (it in checked) 1 else 0 }

    fun setData(data: List<String>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setMultipleOptions(multiple: Boolean) {
        this.multiple = multiple
    }

    /** Unchecks every item but the one at keep (-1 unchecks all). */
    fun setAllGone(keep: Int) {
        checked.retainAll(setOf(keep))
        notifyDataSetChanged()
    }

    /** Checks the items at these positions only. */
    fun setCheck(positions: ArrayList<Int>) {
        checked.clear()
        checked.addAll(positions.filter { it in data.indices })
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_sdk_selection_list, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tv = holder.tv
        tv.text = data[position]
        tv.isChecked = position in checked
        tv.setTextColor(ContextCompat.getColor(tv.context, if (tv.isChecked) R.color.app_color else R.color.black_1a))
        tv.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            when {
                !multiple -> checked.apply { clear(); add(pos) }
                !checked.remove(pos) -> checked.add(pos)
            }
            notifyDataSetChanged()
            onItemClick?.invoke(pos)
        }
    }

    override fun getItemCount() = data.size

    class Holder(val tv: CheckedTextView) : RecyclerView.ViewHolder(tv)
}
