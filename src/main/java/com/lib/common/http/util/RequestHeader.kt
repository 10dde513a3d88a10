/*
 * Builds the headers the request interceptor attaches. appId, timeStamp, nonce and, where allowed,
 * token are merged into the caller's parameter map and signed with APP_SECRET. sign, lang and os
 * are added after signing, so they are not part of the signed input.
 */
package com.lib.common.http.util

import android.text.TextUtils
import com.lib.common.util.LogUtil
import com.lib.common.util.SharedPre
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap
import kotlin.random.Random
import okhttp3.HttpUrl

class RequestHeader {

    companion object {


        /**
         * @param [requestMap] src 请求中的参数
         * @return [HashMap<String, String>] headerMap 返回请求头
         */
        fun makeRequestHeaderMap(
            requestMap: TreeMap<String, String>,
            url: HttpUrl
        ): HashMap<String, String> {
            val headerMap = HashMap<String, String>()
            val timeStamp = System.currentTimeMillis()
            // The random part spans 0 to 1000000000 inclusive, so the nonce lies between
            // 10000000000 and 11000000000; a draw of 42 gives 10000000042.
            val nonce = (0..1000000000).random(Random.Default) + 10000000000L
            val token =
                SharedPre.getInstance().getString("token")
            headerMap["appId"] = APP_ID
            headerMap["timeStamp"] = timeStamp.toString()
            headerMap["nonce"] = nonce.toString()
            val addToken = addToken(url)
            // The token is left out when none is stored or when addToken rejects the URL.
            if (!TextUtils.isEmpty(token) && addToken) headerMap["token"] = token
            for ((key, value) in headerMap) {
                // This writes into the caller's map, so before signing a header value replaces any
                // request parameter with the same name.
                requestMap[key] = value
            }
            //生成最终签名 sign
            val signature = SignUtils.doSignature(requestMap, APP_SECRET)
            LogUtil.i("RequestHeader", "sign $signature")
            headerMap["sign"] = signature
            var lang = Locale.getDefault().language
            // Only the bare language code is checked: "zh" becomes "zh-Hans", and any other code,
            // e.g. "en", is sent as is.
            if(lang == "zh"){
                lang = "zh-Hans"
            }
            headerMap["lang"] = lang
            headerMap["os"] = "Android"
            return headerMap
        }

        /**
         * 是否添加token
         */
        private fun addToken(url: HttpUrl):Boolean {
            // The check runs on the whole URL text, query included, so either substring anywhere
            // in it drops the token.
            if (url.toString().contains("appChangePassword")) return false
            if (url.toString().contains("appSendPhoneCode")) return false
            return true
        }

        private const val APP_ID = "YOUR_APP_ID"
        private const val APP_SECRET = "YOUR_APP_SECRET"
    }
}
