/*
 * Reads a URL and an optional title from the intent. It then loads the URL in a JavaScript-enabled
 * WebView and lets the page's own title fill an empty title bar. onCreate calls initParam,
 * initView and initListener in that order, because initView needs the extras and initListener
 * needs mWebView. Back steps through the page history before leaving the screen.
 */
package com.talrira.youxuan.ui.web;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.view.TitleBar;

/**
 * Web page screen: loads EXTRA_URL_WEBVIEW; the title bar shows EXTRA_TITLE, or the page's own
 * title when none is given.
 */
public class WebViewActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private WebView mWebView;
    private String mUrl;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initParam();
        initView();
        initListener();
    }

    @Override
    protected void initParam() {
        mUrl = getIntent().getStringExtra("EXTRA_URL_WEBVIEW");
        mTitle = getIntent().getStringExtra("EXTRA_TITLE");
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.vw_titlebar);
        mWebView = (WebView) findViewById(R.id.web_view);
        // A missing or empty title shows as blank until the page reports its own title.
        mTitleBar.setDefaultTitleInfo(StringUtils.isEmpty(mTitle) ? "" : mTitle);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // With no URL nothing is loaded, and the WebView stays blank.
        if (StringUtils.isNotEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void initListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title given in the intent is never replaced by page titles.
                if (StringUtils.isEmpty(mTitle)) {
                    mTitleBar.setDefaultTitleInfo(title);
                }
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // Only when the page history is used up does back close the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the view is still in hand.
        mWebView.destroy();
        super.onDestroy();
    }
}
