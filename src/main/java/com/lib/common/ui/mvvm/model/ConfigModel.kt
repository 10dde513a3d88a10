/*
 * Posts form requests to the config endpoints and turns each JSON answer into one ICallback call
 * on the main thread. Both public methods go through post. post builds the URL from the stored
 * base plus a relative path and sends the request on the shared OkHttp client. It passes a Gson
 * type so the answer parses into ResultData of the right data type.
 */
package com.lib.common.ui.mvvm.model

import android.os.Handler
import android.os.Looper
import cn.dlc.commonlibrary.utils.PrefUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.common.CommonApp
import com.lib.common.R
import com.lib.common.http.data.ConfigData
import com.lib.common.http.data.ResultData
import com.lib.common.http.interceptor.RequestInterceptor
import com.lib.common.http.interceptor.ResponseInterceptor
import com.lib.common.http.interfaces.ICallback
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The configs on the app's HTTP API (base URL: setting "apiBaseUrl"), as form POSTs through a
 * client that signs each request (RequestInterceptor) and checks each answer (ResponseInterceptor:
 * code 601 signs the user out). Answers are ResultData JSON; code 0 is success. Callbacks come on
 * the main thread.
 */
class ConfigModel : IConfigModel {
    override fun getConfigList(account: String, type: String, callback: ICallback<List<ConfigData>>) =
        post("config/list", mapOf("account" to account, "type" to type),
            object : TypeToken<ResultData<List<ConfigData>>>() {}.type, callback)

    override fun saveConfig(account: String, id: Int, callback: ICallback<Any?>) =
        post("config/save", mapOf("account" to account, "id" to id.toString()),
            object : TypeToken<ResultData<Any>>() {}.type, callback)

    private fun <T> post(path: String, params: Map<String, String>, type: Type, callback: ICallback<T>) {
        // The stored setting overrides the string resource, so a new base takes effect on the next
        // request. The path is appended directly, so the base must end with a slash: "api/" plus
        // "config/list" gives "api/config/list".
        val base = PrefUtil.getDefault().getString("apiBaseUrl", CommonApp.context.getString(R.string.api_base_url))
        val body = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        client.newCall(Request.Builder().url(base + path).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure reports code "-1" with the exception message, or an empty
                // string if it has none.
                main.post { callback.onFailed("-1", e.message.orEmpty()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body, bad JSON and any parse exception all give null, which goes to
                // onFailed.
                val result = try {
                    Gson().fromJson<ResultData<T>>(response.body?.string(), type)
                } catch (e: Exception) {
                    null
                }
                main.post {
                    // The cast is unchecked, and data can be null even when code is 0.
                    if (result?.code == 0) callback.onSuccess(result.data as T)
                    else callback.onFailed(result?.code.toString(), result?.message.orEmpty())
                }
            }
        })
    }

    companion object {
        /**
         * Every ConfigModel instance shares one client and one main-thread Handler. A model
         * created per call, as RobotConfigActivity does, reuses both.
         */
        private val client = OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ResponseInterceptor())
            .build()
        private val main = Handler(Looper.getMainLooper())
    }
}
