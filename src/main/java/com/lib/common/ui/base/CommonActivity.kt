/*
 * Extends the base shell with reactions to device state. It subscribes to LiveEventBus events
 * bound to the activity's lifecycle, shows an offline dialog when the device goes offline and
 * hides it when the device comes back. The offline target class is fetched from RouterManager on
 * the first online or offline event and reused after that. Reset and removal events hide the
 * loading indicator and navigate to that target class.
 */
package com.lib.common.ui.base

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.router.RouterManager
import com.lib.common.ui.dialog.OfflineDialog
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.util.LogUtil
import com.lib.common.util.SharedPre

open class CommonActivity : BaseActivity() {
    private var offlineDialog: OfflineDialog? = null
    private var offlineClass: Class<*>? = null

    /**
     * No body layout is inflated unless a subclass overrides this.
     */
    override fun setLayoutId(): Int {
        return -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dialog must exist before initEvent registers observers that show or dismiss it.
        initDialog()
        initEvent()
    }

    override fun onDestroy() {
        // A dialog still showing would leak its window with this activity.
        offlineDialog?.dismiss()
        super.onDestroy()
    }

    private fun initDialog() {
        offlineDialog = OfflineDialog(context!!)
        offlineDialog?.apply {
            offlineListener = object : OfflineDialog.OfflineListener {
                // If a target class is known, it starts as a new task that clears the back stack,
                // and this activity closes. The dialog is dismissed in either case.
                override fun onDone() {
                    offlineClass?.apply {
                        val intent = Intent(context, this)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                    }
                    offlineDialog?.dismiss()
                }

            }
        }

    }

    private fun initEvent() {
        LiveEventBus.get("device_is_online", Boolean::class.java).observe(this, Observer { isOnline ->
            if (offlineClass == null) {
                offlineClass = RouterManager.getInstance().offLineActivity
            }
            // If the router supplies no offline class, online and offline events are ignored
            // entirely: the dialog is neither shown nor dismissed.
            offlineClass?.run {
                if (isOnline) {
                    offlineDialog?.dismiss()
                } else {
                    val isForUpgraded =
                        SharedPre.getInstance().getBoolean("DEVICE_UPGRADING")
                    LogUtil.i("FirmwarePresenter", "offline DEVICE_UPGRADING, $isForUpgraded")

                    // A stored DEVICE_UPGRADING value of true suppresses the offline dialog.
                    if (!isForUpgraded) {
                        offlineDialog?.run {
                            show()
                        }
                    }
                }
            }
        })

        // Reset and removal are handled the same way, and the event's string payload is ignored.
        LiveEventBus.get("device_reset_success", String::class.java).observe(this) {
            ProgressUtil.hideLoading()
            toMainActivity()
        }

        LiveEventBus.get("remove_device_success", String::class.java).observe(this) {
            ProgressUtil.hideLoading()
            toMainActivity()
        }
    }

    protected fun toMainActivity() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and removes the
        // activities above it. Nothing happens if the router returns null.
        RouterManager.getInstance().offLineActivity?.let {
            val intent = Intent(context, it)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

}
