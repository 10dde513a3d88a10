package com.lib.common.ui.dialog

import android.content.Context

class DialogManager private constructor() {
    /** A ConfirmDialog with the title and text; OK closes it and runs onOk, Cancel only closes. */
    fun showDialog(title: String, content: String, context: Context, onOk: () -> Unit) {
        val dialog = ConfirmDialog(context)
        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setOnDialogClickListener(object : ConfirmDialog.OnDialogClickListener {
            override fun onOKClick() {
                dialog.dismiss()
                onOk()
            }

            override fun onCancelClick() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    companion object {
        private val instance = DialogManager()

        @JvmStatic
        fun getInstance(): DialogManager = instance
    }
}
