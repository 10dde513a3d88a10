/*
 * Each getInstance call wraps the preferences obtained from CommonApp.context, so that context
 * must be set first. Missing keys read as an empty string or false. Writes use apply, which saves
 * asynchronously.
 */
package com.lib.common.util

import android.content.Context
import android.content.SharedPreferences
import com.lib.common.CommonApp

/** The library's key-value settings, in the app's "common_sp" preferences. */
class SharedPre private constructor(private val sp: SharedPreferences) {
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    companion object {
        @JvmStatic
        fun getInstance(): SharedPre =
            SharedPre(CommonApp.context.getSharedPreferences("common_sp", Context.MODE_PRIVATE))
    }
}
