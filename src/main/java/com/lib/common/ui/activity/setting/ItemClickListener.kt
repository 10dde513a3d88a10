package com.lib.common.ui.activity.setting

import com.lib.common.bean.MopFrequencyBean
import com.lib.common.product.command.CmdManager
import com.lib.common.ui.adapter.MopFrequencyAdapter

/** A tapped mop self-clean frequency is sent to the robot; the list follows its report. */
class ItemClickListener : MopFrequencyAdapter.OnItemClickListener {
    override fun onItemClick(mopFrequencyBean: MopFrequencyBean) =
        CmdManager.instance.selfCleanFrequency(mopFrequencyBean.time)
}
