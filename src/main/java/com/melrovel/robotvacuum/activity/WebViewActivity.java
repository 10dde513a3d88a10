/*
 * Opens a web page in an in-screen WebView, using the title and address passed in by the caller as
 * intent extras.
 */
package com.melrovel.robotvacuum.activity;

import android.webkit.WebView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;

/**
 * Shows the web page given as "param_url", with "title" in the title bar.
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initContentView() {
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.leftExit(this);
        // The title is set before the page starts loading, so it shows while the page is still
        // coming in.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("param_url"));
    }
}
