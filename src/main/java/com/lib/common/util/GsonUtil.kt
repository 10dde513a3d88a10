/*
 * Parses JSON into an instance of the given class, using a new Gson on each call.
 */
package com.lib.common.util

import com.google.gson.Gson

object GsonUtil {
    @JvmStatic
    fun <T> jsonStringToBean(json: String, cls: Class<T>): T = Gson().fromJson(json, cls)
}
