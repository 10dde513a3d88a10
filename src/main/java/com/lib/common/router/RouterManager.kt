package com.lib.common.router

/** The app's screens that the library opens: after sign-out, and when the device is gone. */
class RouterManager private constructor() {
    var logoutActivity: Class<*>? = null
    var offLineActivity: Class<*>? = null

    companion object {
        private val instance = RouterManager()

        @JvmStatic
        fun getInstance(): RouterManager = instance
    }
}
