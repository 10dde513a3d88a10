/*
 * Adds signing headers to outgoing requests. It collects the request's parameters into a sorted
 * map, hands them with the URL to RequestHeader.makeRequestHeaderMap, copies the returned headers
 * onto a rebuilt request and sends that request down the chain. GET takes its parameters from the
 * query string, and POST takes them from a form body or a plain-text JSON body. Multipart bodies
 * add no parameters, and requests with any other method pass through with no added headers.
 */
package com.lib.common.http.interceptor

import com.lib.common.http.util.RequestHeader
import com.lib.common.util.LogUtil
import com.lib.common.util.StringUtil
import java.io.IOException
import java.nio.charset.Charset
import java.util.HashMap
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

class RequestInterceptor : Interceptor {

    private val TAG = "RequestInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //获取到接口请求的Request
        val request = chain.request()

        //获取到接口请求的Builder
        val newBuilder = request.newBuilder()

        //修建接口URL，返回HttpUrl
        val httpUrl = request.url.newBuilder().build()

        // Starts as an empty map, so a request that is neither GET nor POST adds nothing in the
        // header loop below.
        var headerMap: HashMap<String, String>? = hashMapOf()

        if (request.method == "GET") {
            //GET请求 从接口URL中获取到所需要的所有参数
            val paramsTreeMap: TreeMap<String, String> = TreeMap()
            httpUrl.queryParameterNames.forEach {
                // A name repeated in the query keeps only its first value, because queryParameter
                // returns the first one; a name with no value is stored as the text "null".
                paramsTreeMap[it] = httpUrl.queryParameter(it).toString()
            }

            //根据请求参数返回请求头
            headerMap = RequestHeader.makeRequestHeaderMap(paramsTreeMap, httpUrl)
            LogUtil.i(TAG, "GET headerMap $headerMap")
        } else if (request.method == "POST") {
            //POST请求 从接口请求的BODY参数中获取到所需要的所有参数
            val paramsTreeMap: TreeMap<String, String> = TreeMap()
            val requestBody = request.body
            // parse body parameter request
            if (requestBody is FormBody) {
                for (i in 0 until requestBody.size) {
                    // The encoded forms are stored, so the map holds names and values as they are
                    // sent, not decoded.
                    paramsTreeMap[requestBody.encodedName(i)] = requestBody.encodedValue(i)
                }
            } else if (requestBody is MultipartBody) {
                // multipart 参数不参与签名
            } else {
                // The body is written into a buffer so its bytes can be checked and read as text.
                val buffer = Buffer()
                requestBody?.writeTo(buffer)

                // UTF-8 is the fallback; a charset parameter on the Content-Type overrides it.
                var charset: Charset = Charset.forName("UTF-8")
                val contentType: MediaType? = requestBody?.contentType()
                if (contentType != null) {
                    charset = contentType.charset(charset) ?: charset
                }

                // Non-text content gives an empty string, which the blank check skips, so the
                // parameter map stays empty.
                val bodyString = if (StringUtil.isPlaintext(buffer)) {
                    buffer.readString(charset)
                } else {
                    ""
                }
                if (bodyString.isNotBlank()) {
                    // Only top-level keys are taken; a nested value is stored as its JSON text,
                    // e.g. {"a":{"b":1}} gives a -> {"b":1}.
                    val requestParams = JSONObject(bodyString)
                    val keys = requestParams.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        paramsTreeMap[key] = requestParams[key].toString()
                    }
                }
            }
            //根据请求参数返回请求头
            headerMap = RequestHeader.makeRequestHeaderMap(paramsTreeMap, httpUrl)
            LogUtil.i(TAG, "POST headerMap $headerMap")
        }

        if (headerMap != null) {
            for ((key, value) in headerMap) {
                // addHeader appends, so a header of the same name already on the request is kept
                // next to the new one.
                newBuilder.addHeader(key, value)
            }
        }
        //取构建新的Request
        val newRequest = newBuilder.build()
        //把构建出来的新的Request请求给接口
        return chain.proceed(newRequest)
    }

}
