/*
 * Shows each TimerBean and forwards taps and switch flips to one listener. setData swaps the list
 * and redraws every row. The listener gets the bean along with the position, so it need not look
 * the timer up again.
 */
package com.lib.common.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.R
import com.lib.common.map.util.Util
import com.lib.common.product.bean.TimerBean
import com.lib.common.util.Utils
import java.util.Locale

/** The robot's timers: start time, repeat days and an on/off switch per row. */
class TimerListAdapter(private val context: Context) : RecyclerView.Adapter<TimerListAdapter.Holder>() {
    private var list: List<TimerBean> = ArrayList()
    private var listener: OnTimerItemClickListener? = null

    fun setData(list: List<TimerBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnTimerItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.adapter_sdk_timer_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val timer = list[position]
        val v = holder.itemView
        // Locale.US keeps Western digits whatever the device locale is; hour 7 and minute 5 print
        // as 07:05.
        v.findViewById<TextView>(R.id.tv_timer_time).text = String.format(Locale.US, "%02d:%02d", timer.hour, timer.minute)
        // week is turned into a binary string before Util.setLoopsReverse and Utils.getLoopText
        // turn it into day text. Leading zeros drop out: week 5 gives "101" and week 1 gives "1".
        v.findViewById<TextView>(R.id.tv_timer_repeat).text =
            Utils.getLoopText(context, Util.setLoopsReverse(Integer.toBinaryString(timer.week.toInt())))
        val toggle = v.findViewById<Switch>(R.id.switch_timer)
        // The old listener is removed before isChecked is set. Otherwise a recycled row's listener
        // would fire OnToggleChanged for a change made by binding, not by the user.
        toggle.setOnCheckedChangeListener(null)
        // Only an effectivenss of 1 shows the switch on; any other value shows it off.
        toggle.isChecked = timer.effectivenss.toInt() == 1
        // The position is read when the switch flips, so it stays correct after rows move, while
        // timer is the bean bound here.
        toggle.setOnCheckedChangeListener { _, on -> listener?.OnToggleChanged(holder.adapterPosition, on, timer) }
        v.setOnClickListener { listener?.onItemClick(timer, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    interface OnTimerItemClickListener {
        fun onItemClick(timer: TimerBean, position: Int)
        fun OnToggleChanged(position: Int, status: Boolean, timer: TimerBean)
    }
}
