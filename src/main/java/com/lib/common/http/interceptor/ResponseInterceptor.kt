/*
 * Reads each response body and parses it as ResultData. When the code is 601 and a logout activity
 * is registered, it clears the stored login flag, marks the token expired and starts that activity
 * in a new task. Reading the body consumes it, so the text is wrapped in a new body on a rebuilt
 * response before returning. A body that fails to parse is replaced with the text of a ResultData
 * carrying code 600.
 */
package com.lib.common.http.interceptor

import android.content.Intent
import com.google.gson.Gson
import com.lib.common.CommonApp
import com.lib.common.http.data.ResultData
import com.lib.common.router.RouterManager
import com.lib.common.util.LogUtil
import com.lib.common.util.SharedPre
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var response: Response = chain.proceed(request)
        if (response.body != null) {
            // string() reads the body to the end and closes it, which is why a new body is built
            // below.
            var mRspBody = response.body?.string()
            try {
                val result: ResultData<*> = Gson().fromJson(mRspBody, ResultData::class.java)
                LogUtil.i("ResponseInterceptor", "intercept model: $result")
                when(result.code){
                    601 -> {
                        val activityClass =
                            RouterManager.getInstance().logoutActivity
                        // With no logout activity registered, a 601 result changes nothing and the
                        // body passes through unchanged.
                        if (activityClass != null) {
                            SharedPre.getInstance()
                                .putBoolean("IS_LOGIN", false)
                            SharedPre.getInstance()
                                .putBoolean("TOKEN_EXPIRE", true)
                            val logoutIntent =
                                Intent(CommonApp.context, activityClass)
                            // NEW_TASK is needed because the application context is not an
                            // activity; CLEAR_TASK removes the existing task first.
                            logoutIntent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                            CommonApp.context.startActivity(logoutIntent)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception in the try block lands here, including one thrown while starting
                // the activity, not only a parse failure.
                LogUtil.i("ResponseInterceptor", "intercept err: ${e.message}")
                LogUtil.i("ResponseInterceptor", "intercept body: $mRspBody")
                val errorResult = ResultData<Any>()
                errorResult.code = 600
                errorResult.message = "服务器异常！"
                mRspBody = errorResult.toString()
            }
            // A null media type gives the new body no content type; orEmpty turns a null string
            // into an empty body.
            val rspBody = ResponseBody.create(null, mRspBody.orEmpty())
            response = response.newBuilder().body(rspBody).build()

        }
        return response
    }
}
