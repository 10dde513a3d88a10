package com.lib.common.util

import android.util.Log

object LogUtil {
    /** With save, the line also goes to the log file when FileUtil's log saving is on. */
    @JvmStatic
    @JvmOverloads
    fun i(tag: String?, msg: String?, save: Boolean = false) {
        Log.i(tag, msg.toString())
        if (save) FileUtil.saveLog("${TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")} $tag: $msg")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
