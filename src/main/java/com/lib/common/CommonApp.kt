package com.lib.common

import android.app.Application
import android.content.Context

/**
 * The library's application-context holder. An Application that extends this, or calls
 * init(this) in its onCreate, sets it before any screen runs.
 */
open class CommonApp : Application() {
    override fun onCreate() {
        super.onCreate()
        init(this)
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
            private set

        @JvmStatic
        fun init(app: Context) {
            context = app.applicationContext ?: app
        }

        /** The context, or null before init. */
        @JvmStatic
        fun getAppContext(): Context? = if (::context.isInitialized) context else null
    }
}
