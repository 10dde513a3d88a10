package com.lib.common.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.lib.common.CommonApp

object ToastUtil {
    /** Shows a short toast on the main thread; with no context, through the app's. */
    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        val ctx = context ?: CommonApp.context
        val show = Runnable { Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }

    @JvmStatic
    fun showToast(msg: String?) = showToast(null, msg)
}
