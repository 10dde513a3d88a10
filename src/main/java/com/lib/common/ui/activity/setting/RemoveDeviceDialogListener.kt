package com.lib.common.ui.activity.setting

import com.lib.common.product.device.DeviceManager
import com.lib.common.ui.dialog.ConfirmDialog
import com.lib.common.ui.dialog.ProgressUtil

/** Confirms removing the share in row position of the share list; the list reloads on the answer. */
class RemoveDeviceDialogListener(
    private val dialog: ConfirmDialog,
    private val activity: ShareListActivity,
    private val position: Int
) : ConfirmDialog.OnDialogClickListener {
    override fun onOKClick() {
        dialog.dismiss()
        val user = activity.adapter.list.getOrNull(position) ?: return
        ProgressUtil.showLoading(activity)
        DeviceManager.instance.removeShare(user.memberId)
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}
