/*
 * Keeps at most one loading dialog, in a shared field. showLoading always clears the previous
 * dialog first, so repeated calls replace it rather than stack. hideLoading does nothing when no
 * dialog is showing.
 */
package com.lib.common.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lib.common.R

/** One loading spinner at a time, over the activity given (other contexts show none). */
object ProgressUtil {
    private var dialog: Dialog? = null

    @JvmStatic
    @JvmOverloads
    fun showLoading(context: Context?, msg: String = "") {
        hideLoading()
        // A non-Activity context, such as a dialog's themed context, returns here after the old
        // spinner is already gone, leaving no spinner.
        val activity = context as? Activity ?: return
        if (activity.isFinishing) return
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_loading, null)
        val tv = view.findViewById<TextView>(R.id.tv_loading_msg)
        tv.text = msg
        tv.visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
        dialog = Dialog(activity, R.style.BottomDialog).apply {
            setContentView(view)
            // Touches outside the dialog don't close it, so normally only hideLoading ends it.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    @JvmStatic
    fun hideLoading() {
        val d = dialog ?: return
        // The field is cleared before the dismiss, so a dismiss that fails or is skipped leaves no
        // stale dialog for the next call.
        dialog = null
        if (d.isShowing && !(d.ownerActivity?.isFinishing ?: false)) {
            try {
                d.dismiss()
            } catch (e: IllegalArgumentException) {
                // The window went away with its activity.
            }
        }
    }
}
