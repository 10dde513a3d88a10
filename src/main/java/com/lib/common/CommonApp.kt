package com.lib.common

import android.app.Application
import android.content.Context

/** The library's application-context holder: the Application extends this, so it is set before any screen runs. */
open class CommonApp : Application() {
    override fun onCreate() {
        super.onCreate()
        context = applicationContext ?: this
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
            private set

        /** The context, or null before the app has started. */
        @JvmStatic
        fun getAppContext(): Context? = if (::context.isInitialized) context else null
    }
}
