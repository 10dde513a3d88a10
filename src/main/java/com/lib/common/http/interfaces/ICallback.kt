package com.lib.common.http.interfaces

interface ICallback<T> {
    fun onSuccess(obj: T)

    fun onFailed(code: String, msg: String)
}
