package com.lib.common.ui.activity.setting

import com.lib.common.R
import com.lib.common.ui.dialog.WheelDateDialog

/**
 * OK on the time wheel: the picked time goes into the start or end row (by the row's view id);
 * while do-not-disturb is on, the new window is sent to the robot.
 */
class DialogClickListener(
    private val viewId: Int,
    private val activity: NotDisturbModeActivity,
    private val dialog: WheelDateDialog
) : WheelDateDialog.OnDialogClickListener {
    override fun onOKClick() {
        val row = if (viewId == R.id.r_start_time) activity.tvStartTime else activity.tvEndTime
        row?.text = dialog.getDate()
        if (activity.toggle) activity.sendCmd()
    }

    override fun onCancelClick() {}
}
