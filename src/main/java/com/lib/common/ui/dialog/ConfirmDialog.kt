/*
 * A bottom-style question dialog whose buttons hand off to a listener, which must dismiss the
 * dialog itself. The listeners shown here close it first and then act. Set the title, content and
 * listener before show.
 */
package com.lib.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lib.common.R

/** A question with OK and Cancel; both go to the listener (without one, they close the dialog). */
class ConfirmDialog(context: Context) : Dialog(context, R.style.BottomDialog) {
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_sdk_confirm, null)
    private var listener: OnDialogClickListener? = null

    init {
        setContentView(view)
        // The width is 85% of the screen, truncated: a 1080 px wide display gives 918 px. The
        // height follows the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.findViewById<View>(R.id.btn_confirm_ok).setOnClickListener {
            // While a listener is set, the dialog stays open until the listener calls dismiss.
            if (listener != null) listener!!.onOKClick() else dismiss()
        }
        view.findViewById<View>(R.id.btn_confirm_cancel).setOnClickListener {
            if (listener != null) listener!!.onCancelClick() else dismiss()
        }
    }

    fun setTitle(title: String) {
        view.findViewById<TextView>(R.id.tv_confirm_title).text = title
    }

    /** A line under the title; hidden when empty. */
    fun setContent(content: String) {
        val tv = view.findViewById<TextView>(R.id.tv_confirm_content)
        tv.text = content
        tv.visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setOnDialogClickListener(listener: OnDialogClickListener?) {
        this.listener = listener
    }

    interface OnDialogClickListener {
        fun onOKClick()
        fun onCancelClick()
    }
}
