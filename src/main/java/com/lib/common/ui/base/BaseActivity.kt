/*
 * Provides a shared activity shell with a top bar (back button, title, optional right icon and
 * right text) above a frame that holds the subclass's body layout. onCreate sets the base layout,
 * styles the status bar from a stored theme key or the system night mode, binds the bar views,
 * then inflates the body. Bar setters dereference views bound in initView, so they work only after
 * super.onCreate has returned. Clicks on the back button and the right menu are routed through
 * onClick to overridable hooks.
 */
package com.lib.common.ui.base

import android.app.UiModeManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lib.common.R
import com.lib.common.util.DensityUtil
import com.lib.common.util.SharedPre
import com.lib.common.util.StatusBar
import com.lib.common.util.TintUtil

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {
    private var rTop: RelativeLayout? = null
    private var ivBaseBack: ImageView? = null
    private var tvBaseTitle: TextView? = null
    private var baseContent: FrameLayout? = null
    private var ivRightIcon: ImageView? = null
    private var tvRightTitle: TextView? = null
    /**
     * Set to the activity itself in onCreate and null before that; subclasses dereference it with
     * !!.
     */
    var context: Context? = null
        @JvmName("context") get

    fun getContext(): Context? = context
    /**
     * Return the body layout resource; returning -1 makes setBaseContentView skip inflation and
     * leaves the frame empty.
     */
    abstract fun setLayoutId(): Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout must be set first because initView finds its views in it.
        setContentView(R.layout.activity_sdk_base)
        context = this
        StatusBar.fullScreen(this, false)
        val themedKey = SharedPre.getInstance().getString("THAMTU_THEME")
        var isLightTheme: Boolean
        // A stored "light" or "dark" overrides the system setting; any other value, including a
        // missing key, falls back to UiModeManager, where only MODE_NIGHT_YES gives a dark theme,
        // so MODE_NIGHT_NO or MODE_NIGHT_AUTO count as light.
        isLightTheme = when(themedKey){
            "light" -> true
            "dark" -> false
            else -> { val uiManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
                uiManager.nightMode != UiModeManager.MODE_NIGHT_YES
            }
        }

        StatusBar.setNativeLightStatusBar(this,isLightTheme)
        // initView must run before setBaseContentView, which adds the body to baseContent.
        initView()
        setBaseContentView(setLayoutId())
    }

    private fun initView() {
        rTop = findViewById(R.id.r_top)
        ivBaseBack = findViewById(R.id.iv_base_back)
        tvBaseTitle = findViewById(R.id.tv_base_title)
        baseContent = findViewById(R.id.base_content)
        ivBaseBack!!.setOnClickListener(this)
        ivRightIcon = findViewById(R.id.iv_right_icon)
        tvRightTitle = findViewById(R.id.tv_right_title)
        ivRightIcon!!.setOnClickListener(this)
        tvRightTitle!!.setOnClickListener(this)
        // The right icon and right text start hidden; setRightTopMenuShow toggles both together.
        ivRightIcon!!.setVisibility(View.GONE)
        tvRightTitle!!.setVisibility(View.GONE)
    }

    /**
     * Shows or hides the icon and the text as a pair, so this method cannot show only one of them.
     */
    fun setRightTopMenuShow(isShow: Boolean) {
        when (isShow) {
            true -> {
                ivRightIcon!!.setVisibility(View.VISIBLE)
                tvRightTitle!!.setVisibility(View.VISIBLE)
            }
            else -> {
                ivRightIcon!!.setVisibility(View.GONE)
                tvRightTitle!!.setVisibility(View.GONE)
            }
        }
    }

    fun setIvRightIcon(resId: Int) {
        ivRightIcon!!.setImageResource(resId)
    }

    fun setIvRightIconTint(resId: Int) {
        TintUtil.setImageResource(ivRightIcon!!, resId)
    }

    fun setRightTopTitle(title: String?) {
        tvRightTitle!!.text = title
    }

    fun setRightTopTitleColor(color: String?) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        tvRightTitle!!.setTextColor(Color.parseColor(color))
    }

    val rightTopTitle: String
        get() = tvRightTitle!!.text.toString()

    /**
     * Chooses between an offset and a centered title, based on the right-top text rather than the
     * title. The offset layout applies only when isShow is true and that text is longer than 15
     * characters. For example, a 16-character right label with isShow true puts the title 50dp
     * from the left and 10dp from the top. Any other case centers it. Each call replaces the
     * title's layout params completely.
     */
    fun setTitleLeftOffset(isShow:Boolean) {
        val params: RelativeLayout.LayoutParams
        val title = tvRightTitle!!.text.toString()
        val locale = resources.configuration.locale
        when (isShow && title.length > 15) {
            true -> {
                params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(DensityUtil.dp2px(this, 50f), DensityUtil.dp2px(this, 10f), 0, 0)
                tvBaseTitle!!.layoutParams = params
                // For a Russian locale, the offset title is capped at 150dp and ends in an
                // ellipsis, and the centered title is widened to 200dp with no ellipsis. Other
                // locales keep their current width and ellipsize settings.
                if ("ru" == locale.language) {
                    tvBaseTitle!!.ellipsize = TextUtils.TruncateAt.END
                    tvBaseTitle!!.width = DensityUtil.dp2px(this, 150f)
                }
            }
            else -> {
                params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                tvBaseTitle!!.layoutParams = params
                if ("ru" == locale.language) {
                    tvBaseTitle!!.ellipsize = null
                    tvBaseTitle!!.width = DensityUtil.dp2px(this, 200f)
                }
            }
        }
    }

    fun setActivityTitle(title: String?) {
        tvBaseTitle!!.text = title
    }

    private fun setBaseContentView(layoutId: Int) {
        val inflater: LayoutInflater
        // -1 is the value setLayoutId returns when there is no body layout.
        if (layoutId == -1) return
        inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated without a parent, so the root's XML layout params are dropped.
        // Explicit MATCH_PARENT params replace them so the body fills the frame.
        val view = inflater.inflate(layoutId, null)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        view.layoutParams = layoutParams
        baseContent!!.addView(view)
    }

    override fun onClick(v: View?) {
        // Only the three views registered in initView reach here; any other id is ignored.
        when (v!!.id) {
            R.id.iv_base_back -> {
                onBackClick()
            }
            R.id.iv_right_icon, R.id.tv_right_title -> {
                onRightTopMenuClick()
            }
            else -> {}
        }
    }

    /**
     * The default closes the activity with a slide-in-left, slide-out-right transition; override
     * it to intercept the top-bar back button.
     */
    open fun onBackClick() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Empty hook called when either the right icon or the right text is clicked.
     */
    open fun onRightTopMenuClick() {}
}
