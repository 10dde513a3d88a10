package com.lib.common.handler

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/** A main-thread handler that holds its owner (e.g. an activity) weakly. */
class MyHandler<T>(owner: T?) : Handler(Looper.getMainLooper()) {
    private val ref = WeakReference(owner)

    fun postDelayed(delayMillis: Long, cb: HCallback<T>) {
        postDelayed({ cb.callback(ref.get()) }, delayMillis)
    }
}
