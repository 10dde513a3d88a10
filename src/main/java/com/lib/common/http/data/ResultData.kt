package com.lib.common.http.data

import com.google.gson.Gson

/** The HTTP API's reply envelope (code 0 is success); toString gives it as JSON. */
class ResultData<T> {
    var code: Int = 0
    var message: String = ""
    var data: T? = null

    override fun toString(): String = Gson().toJson(this)
}
