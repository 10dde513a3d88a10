/*
 * Shows one config passed in the intent and lets the user save it for its account. onCreate reads
 * the extras, takes the account and number from whichever data object is present, and fills the
 * two text views. It then wires Save to ConfigModel.saveConfig, whose answer arrives on the main
 * thread, so the toast and finish run there.
 */
package com.lib.common.ui.activity.test

import android.os.Bundle
import android.widget.TextView
import com.lib.common.R
import com.lib.common.http.data.RobotConfigAuthData
import com.lib.common.http.data.RobotTestData
import com.lib.common.http.interfaces.ICallback
import com.lib.common.ui.base.BaseActivity
import com.lib.common.ui.mvvm.model.ConfigModel
import com.lib.common.util.ToastUtil

/**
 * One config from ConfigListActivity (extra "type": 1 with "robotConfigAuthData", 2 with
 * "robotTestData"): its kind, account and number; Save makes it the account's config on the
 * HTTP API and closes the screen.
 */
class RobotConfigActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_robot_config

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.robot_config))
        // Any type other than 1, including the default 0 when the extra is missing, is labelled as
        // a test config.
        val type = intent.getIntExtra("type", 0)
        val auth = intent.getSerializableExtra("robotConfigAuthData") as? RobotConfigAuthData
        val test = intent.getSerializableExtra("robotTestData") as? RobotTestData
        // The auth object wins when both extras are present. With neither, account is empty and id
        // is 0, and Save still sends those values.
        val account = auth?.account ?: test?.account ?: ""
        val id = auth?.id ?: test?.id ?: 0
        findViewById<TextView>(R.id.tv_config_type).setText(if (type == 1) R.string.config_type_auth else R.string.config_type_test)
        findViewById<TextView>(R.id.tv_config_detail).text = getString(R.string.config_detail, account, id)
        findViewById<TextView>(R.id.btn_config_save).setOnClickListener {
            // A failure keeps the screen open so the user can retry. Only success closes it.
            ConfigModel().saveConfig(account, id, object : ICallback<Any?> {
                override fun onSuccess(obj: Any?) {
                    ToastUtil.showToast(this@RobotConfigActivity, getString(R.string.set_success))
                    finish()
                }

                override fun onFailed(code: String, msg: String) = ToastUtil.showToast(this@RobotConfigActivity, msg)
            })
        }
    }
}
