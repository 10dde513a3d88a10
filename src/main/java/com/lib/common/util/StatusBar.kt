package com.lib.common.util

import android.app.Activity
import android.view.View
import android.view.WindowManager

object StatusBar {
    /** Hides the status bar when full, shows it otherwise. */
    @JvmStatic
    fun fullScreen(activity: Activity, full: Boolean) {
        if (full) activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** Dark status-bar icons for a light theme, light icons otherwise. */
    @JvmStatic
    fun setNativeLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
