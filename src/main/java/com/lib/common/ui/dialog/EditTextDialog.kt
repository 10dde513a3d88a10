/*
 * Asks for one line of text in a bottom-style dialog. On OK the listener reads content, checks it
 * and decides whether to dismiss. An invalid entry can therefore keep the dialog open, as
 * reNameMapDialogListener does for a blank name.
 */
package com.lib.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lib.common.R

/** A title and a text field with OK and Cancel; both go to the listener (without one, they close). */
class EditTextDialog(context: Context) : Dialog(context, R.style.BottomDialog) {
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_sdk_edit_text, null)
    private var listener: OnDialogClickListener? = null

    /** What the user typed. */
    val content: String
        get() = view.findViewById<EditText>(R.id.et_edit_content).text.toString()

    init {
        setContentView(view)
        // The width is 85% of the screen width, truncated: 1080 px gives 918.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // When a listener is set, OK does not close the dialog; the listener must call dismiss,
        // after reading content if it needs the text.
        view.findViewById<View>(R.id.btn_edit_ok).setOnClickListener {
            if (listener != null) listener!!.onOKClick() else dismiss()
        }
        view.findViewById<View>(R.id.btn_edit_cancel).setOnClickListener {
            if (listener != null) listener!!.onCancelClick() else dismiss()
        }
    }

    fun setTitle(title: String) {
        view.findViewById<TextView>(R.id.tv_edit_title).text = title
    }

    fun setOnDialogClickListener(listener: OnDialogClickListener?) {
        this.listener = listener
    }

    interface OnDialogClickListener {
        fun onOKClick()
        fun onCancelClick()
    }
}
