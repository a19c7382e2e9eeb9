/*
 * A fragment whose view is a bare WebView. newInstance stores the URL in the arguments Bundle,
 * which survives recreation of the fragment, and onCreateView reads it back and loads it. With no
 * arguments or no URL, the WebView stays blank.
 */
package com.talrira.youxuan.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.yokeyword.fragmentation.SupportFragment;

/** A web page inside the fragment stack: loads the url given to newInstance. */
public class WebPageFragment extends SupportFragment {
    private static final String EXTRA_URL = "EXTRA_URL_WEBVIEW";

    public static WebPageFragment newInstance(String url) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    private String getUrl() {
        return getArguments() == null ? null : getArguments().getString(EXTRA_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // With a WebViewClient set, followed links load in this WebView instead of being handed to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (getUrl() != null) {
            webView.loadUrl(getUrl());
        }
        return webView;
    }
}
