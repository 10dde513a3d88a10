package com.lib.common.ui.activity.setting

import com.calverex.smart.android.sweeper.IThingCloudConfigCallback
import com.lib.common.R
import com.lib.common.product.command.Commander
import com.lib.common.ui.dialog.ConfirmDialog
import com.lib.common.ui.dialog.EditTextDialog
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.util.ToastUtil

/**
 * MyMapActivity's map actions, each sent once the cloud config is fresh; the robot's answer comes
 * through its CloudMapListener. A config error ends the wait.
 */
abstract class MapConfigCallback : IThingCloudConfigCallback {
    override fun onConfigError(errorCode: String?, errorMessage: String?) {
        ProgressUtil.hideLoading()
        ToastUtil.showToast(errorMessage)
    }
}

/** The robot saves its current map into the config's bucket. */
class saveMapCallback : MapConfigCallback() {
    override fun onConfigSuccess(bucket: String?) = Commander.getInstance().saveMap(bucket.orEmpty())
}

class deleteMapCallback(private val cloudMapId: Int) : MapConfigCallback() {
    override fun onConfigSuccess(bucket: String?) = Commander.getInstance().deleteMap(cloudMapId)
}

class reNameMapCallback(private val cloudMapId: Int, private val name: String) : MapConfigCallback() {
    override fun onConfigSuccess(bucket: String?) = Commander.getInstance().reNameMap(cloudMapId, name)
}

/** The name typed for the saved map at position: an empty one is refused. */
class reNameMapDialogListener(
    private val dialog: EditTextDialog,
    private val activity: MyMapActivity,
    private val position: Int
) : EditTextDialog.OnDialogClickListener {
    override fun onOKClick() {
        val name = dialog.content.trim()
        if (name.isEmpty()) {
            ToastUtil.showToast(activity, activity.getString(R.string.set_area_name_tip2))
            return
        }
        dialog.dismiss()
        activity.reNameMap(activity.cloudMapList[position].id, name)
    }

    override fun onCancelClick() = dialog.dismiss()
}

/** The tip that a map can't be saved while the robot cleans: either button closes it. */
class showCleanTipDialogListener(private val dialog: ConfirmDialog) : ConfirmDialog.OnDialogClickListener {
    override fun onOKClick() = dialog.dismiss()

    override fun onCancelClick() = dialog.dismiss()
}
