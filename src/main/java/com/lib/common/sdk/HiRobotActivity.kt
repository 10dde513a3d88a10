package com.lib.common.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.lib.common.R
import com.lib.common.product.device.DeviceManager
import com.lib.common.product.device.WorkStatusManager
import com.lib.common.product.interfaces.SweeperListener
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.router.RouterManager
import com.lib.common.ui.base.CommonActivity

/**
 * The robot panel, opened from the device list with the robot's devId. It sets the device layer
 * going for itself and the panel's screens (DeviceManager, CmdManager, LSweeper), shows the
 * robot's name and work status as the robot reports it, and starts or stops cleaning. Closing it
 * releases the device.
 */
class HiRobotActivity : CommonActivity(), SweeperListener {
    private lateinit var tvName: TextView
    private lateinit var tvStatus: TextView
    private lateinit var btnClean: Button

    override fun setLayoutId(): Int = R.layout.activity_sdk_hirobot

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvName = findViewById(R.id.tv_robot_name)
        tvStatus = findViewById(R.id.tv_robot_status)
        btnClean = findViewById(R.id.btn_clean)
        DeviceManager.getInstance().init(intent.getStringExtra(DEV_ID) ?: "")
        val sweeper = LSweeper.getInstance()
        sweeper.init(DeviceManager.getInstance().deviceBean)
        sweeper.setOnStatusListener(this)
        sweeper.initDevStatus()
        tvName.text = DeviceManager.getInstance().deviceName
        btnClean.setOnClickListener { sweeper.Clean() }
    }

    override fun onStatus(status: String?) {
        tvStatus.text = getString(R.string.robot_status, status.orEmpty().replace('_', ' '))
        btnClean.setText(if (WorkStatusManager.isCleaning(status)) R.string.stop_clean else R.string.start_clean)
    }

    override fun onDestroy() {
        super.onDestroy()
        LSweeper.getInstance().setOnStatusListener(null)
        LSweeper.getInstance().destroy()
        DeviceManager.getInstance().destroy()
    }

    companion object {
        private const val DEV_ID = "devId"

        @JvmStatic
        fun startActivity(devId: String, activity: Activity?) {
            activity?.startActivity(Intent(activity, HiRobotActivity::class.java).putExtra(DEV_ID, devId))
        }

        /** The app's screen to return to when the robot is offline or gone. */
        @JvmStatic
        fun setOffLineActivity(cls: Class<*>) {
            RouterManager.getInstance().offLineActivity = cls
        }
    }
}
