/*
 * Shows a web page in a WebView built in code, using the URL, title and an isAuto flag taken from
 * the launching intent. onCreate runs initView before initData, so the WebView exists before
 * anything is loaded into it. The view is added to its FrameLayout container only after a page
 * finishes loading. On Android 10 and later, onResume matches the page's forced dark mode to the
 * system night mode. The back key walks the WebView's history, and onDestroy blanks, detaches and
 * destroys the view.
 */
package com.lib.common.ui.activity.web

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.lib.common.R
import com.lib.common.ui.base.BaseActivity
import com.lib.common.util.LogUtil
import com.lib.common.util.Utils

import java.util.Locale

class WebsiteActivity : BaseActivity() {
    private val TAG = "WebsiteActivity"

    private var title : String? = null
    private var url : String? = null
    private var isAuto : Boolean = false
    /**
     * Created in initView and set to null in onDestroy; the other methods dereference it with !!,
     * so they must run between those two calls.
     */
    var webView : WebView? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_website
    }


    override fun onResume() {
        super.onResume()
        // WebSettings.forceDark only exists from API 29 (Q), so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            val nightModeFlags: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
                webView!!.settings.forceDark = WebSettings.FORCE_DARK_ON
            }else{
                webView!!.settings.forceDark = WebSettings.FORCE_DARK_OFF
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }


    private fun initView() {
        // 获取承载WebView的FrameLayout
        val view = findViewById<FrameLayout>(R.id.fl_web_view)
        // 初始化WebView
        webView = WebView(this)

        val settings = webView!!.settings
        // 设置支持本地数据存储
        settings.domStorageEnabled = true
        settings.blockNetworkImage = false
        settings.javaScriptEnabled = true
        // 设置WebViewClient，页面加载完成后将WebView放入容器
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(loadedView: WebView?, loadedUrl: String?) {
                super.onPageFinished(loadedView, loadedUrl)
                // onPageFinished fires for every page load, including links, redirects and back
                // navigation, so the parent check stops a second addView, which would throw
                // because the view already has a parent.
                if (loadedView != null && loadedView.parent == null) {
                    view.addView(loadedView)
                }
            }
        }
    }

    fun initData() {
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        isAuto = intent.getBooleanExtra("isAuto", false)
        setActivityTitle(title)
        // With isAuto, url is a format pattern: for example ".../%s/info" with device language
        // "en" becomes ".../en/info". That page is then sent as a POST whose body is built from
        // the fixed map below, instead of a plain GET.
        if (isAuto){
            val localeCode = Locale.getDefault().language
            url = String.format(url!!, localeCode)
            LogUtil.i(TAG, "postUrl url $url")
            val map = HashMap<String, String>().apply {
                put("address", "1 Example Road")
                put("app_name", "hi-Robot")
                put("company", "Example Corp")
                put("company_short", "Example")
                put("email", "contact@mail.example")
            }
            val postData = Utils.makeWebParams(map)
            LogUtil.i(TAG, "postUrl postData $postData")
            webView!!.postUrl(url!!, Utils.stringToBytes(postData))
        }else {
            // The intent must carry a "url" extra; otherwise url!! throws here.
            webView!!.loadUrl(url!!)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 检查是否按下返回键，并且WebView是否可以返回上一页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history left, the key falls through to the default back handling.
            if (webView!!.canGoBack()) {
                webView!!.goBack() // 如果可以返回，则让WebView返回上一页
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        if (webView != null) {
            // Loading empty content, clearing history and removing the view from its parent all
            // happen before destroy(); nulling the field afterwards makes the null check skip this
            // cleanup on any later call.
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView!!.setTag(null)
            webView!!.clearHistory()

            // remove webview from parent view.
            if (webView!!.getParent() != null) {
                (webView!!.getParent() as ViewGroup).removeView(webView)
            }

            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }
}
