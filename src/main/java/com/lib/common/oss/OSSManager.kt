/*
 * Wraps a single OSS client for uploading files and creating buckets. init must run first: it
 * builds the client configuration (timeouts, concurrency, retries, proxy, HttpDNS, CRC64,
 * redirects), an STS credential provider and the OSSClient, and stores the client in oss.
 * createBucketRequest and putObjectRequest then build a request and send it asynchronously. Their
 * callbacks only log progress, success or failure and return nothing to the caller. Before init,
 * oss is null, so both request methods do nothing.
 */
package com.lib.common.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.CannedAccessControlList
import com.alibaba.sdk.android.oss.model.CreateBucketRequest
import com.alibaba.sdk.android.oss.model.CreateBucketResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.lib.common.CommonApp
import com.lib.common.util.LogUtil
import okhttp3.OkHttpClient

/**
 * OSS上传类
 *
 */
class OSSManager {
    /**
     * Stays null until init runs; every request goes through oss?., so a call made earlier is
     * skipped with no error and no callback.
     */
    private var oss: OSSClient? = null

    companion object {
        /**
         * Every access returns the one instance held by OSSHelper, which the JVM creates on first
         * use.
         */
        @JvmStatic
        val instance: OSSManager get() = OSSHelper.ossManager
        @JvmStatic
        val TAG = "OSSManager"
    }

    object OSSHelper {
        val ossManager = OSSManager()
    }

    /**
     * Calling init again builds a new client and replaces the old one in oss.
     */
    fun init() {
        // Timeouts are in milliseconds, so 50 * 1000 gives 50 seconds for both connecting and
        // socket reads.
        val conf = ClientConfiguration()
        // 连接超时
        conf.connectionTimeout = 50 * 1000
        // Socket超时
        conf.socketTimeout = 50 * 1000
        // 最大并发请求数
        conf.maxConcurrentRequest = 3
        // 失败后最大重试次数
        conf.maxErrorRetry = 3

        // 自定义CNAME排除列表
        val cnameExcepts: ArrayList<String> = ArrayList()
        // Hosts in this list are excluded from CNAME handling by the SDK.
        cnameExcepts.add("cname")
        conf.customCnameExcludeList = cnameExcepts

        // Every request is routed through this proxy host and port.
        conf.proxyHost = "yourProxyHost"
        conf.proxyPort = 8080
        // userAgent用于标记自己的业务类型，
        conf.setUserAgentMark("yourUserAgent")
        // 是否开启HttpDNS服务
        conf.isHttpDnsEnable = true
        // 设置日志文件最大值
        conf.maxLogSize = 3 * 1024 * 1024L

        //在Put和Get过程中，默认是否对Object做CRC64校验。
        conf.setCheckCRC64(true)

        //是否允许在OkHttp层进行重定向
        conf.setFollowRedirectsEnable(true)
        // The OkHttpClient is built with default builder settings and none of its own.
        conf.setOkHttpClient(OkHttpClient.Builder().build())

        // The STS key, secret and token are fixed when the client is built, and this class never
        // refreshes them.
        val credentialProvider = OSSStsTokenCredentialProvider(
            "yourAccessKeyId",
            "yourAccessKeySecret",
            "yourSecurityToken"
        )
        // CommonApp.context must already be available when init runs.
        oss = OSSClient(
            CommonApp.context,
            "yourEndpoint",
            credentialProvider,
            conf
        )

        // Turns on the SDK's logging for all clients.
        OSSLog.enableLog()
    }

    /**
     * Always uses the same bucket name, public-read access and region. The outcome is only logged.
     */
    fun createBucketRequest() {
        // 创建创建存储空间的请求。
        val createBucket = CreateBucketRequest("bucketName")
        // 创建的存储空间是公共读权限。
        createBucket.bucketACL = CannedAccessControlList.PublicRead
        // 指定oss-cn-hangzhou为区域标识。
        createBucket.locationConstraint = "oss-cn-hangzhou"
        // 异步创建存储空间。
        oss?.asyncCreateBucket(
            createBucket,
            object : OSSCompletedCallback<CreateBucketRequest, CreateBucketResult> {
                // Either exception may be null. A client-side error is printed, and a service
                // error is logged with its code and request ids.
                override fun onFailure(
                    request: CreateBucketRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // 请求异常。
                    // 本地异常，例如网络异常等。
                    clientException?.printStackTrace()
                    // 服务异常。
                    if (serviceException != null) LogUtil.e(
                        TAG,
                        "createBucketRequest ErrorCode " + serviceException.errorCode
                                + ",RequestId " + serviceException.requestId
                                + ",HostId " + serviceException.hostId
                                + ",RawMessage " + serviceException.rawMessage
                    )
                }

                override fun onSuccess(
                    request: CreateBucketRequest,
                    result: CreateBucketResult?
                ) {
                    // Reads the region back from the request, not from the result.
                    val locationConstraint: String = request.locationConstraint
                    LogUtil.i("locationConstraint", locationConstraint)
                }
            })
    }

    /**
     * uploadFilePath is a local file path. The upload runs asynchronously, and this method returns
     * before it finishes.
     */
    fun putObjectRequest(
        bucketName: String,
        objectName: String,
        uploadFilePath: String
    ) {
        val put = PutObjectRequest(
            bucketName,
            objectName,
            uploadFilePath
        )

        // 设置上传回调。
        put.progressCallback =
            OSSProgressCallback { _, currentSize, totalSize ->
                LogUtil.i(
                    TAG,
                    "putObjectRequest currentSize: $currentSize totalSize: $totalSize"
                )
            }

        // Upload progress is reported through the progress callback set above, and completion
        // comes through this callback.
        oss?.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult
                ) {
                    // The ETag and request id identify the stored object and request in OSS logs.
                    LogUtil.i(
                        TAG,
                        "putObjectRequest UploadSuccess ETag: ${result.eTag} RequestId: ${result.requestId}"
                    )
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {

                    // Same handling as bucket creation: print the local error, then log the
                    // service error details if there is one.
                    clientException?.printStackTrace()
                    if (serviceException != null) LogUtil.e(
                        TAG,
                        ("putObjectRequest ErrorCode " + serviceException.errorCode + ",RequestId "
                                + serviceException.requestId + ",HostId "
                                + serviceException.hostId + ",RawMessage "
                                + serviceException.rawMessage)
                    )

                }
            })
    }
}
