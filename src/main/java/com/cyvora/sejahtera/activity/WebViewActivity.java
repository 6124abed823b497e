/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, and the back button
 * simply finishes. initView has to run before bindListeners and initData, because both use the
 * WebView it finds.
 */
package com.cyvora.sejahtera.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvora.sejahtera.base.BaseActivity;
import com.kredit.cantik.dana.R;

/**
 * Opens the page of its "url" extra (a download page that is not a store link) in a WebView.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.ic_back).setOnClickListener(view -> finish());
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void bindListeners() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
