/*
 * Shows a page whose HTML is read from an asset and passed through decryptField. The "web_url_en"
 * extra names the asset and "web_title_en" gives the header text. initView must run before
 * initData, because initData uses the title and privacyWebView found there.
 */
package com.cyvora.sejahtera.activity;

import app.api.client.SignedRequestBuilder;

import android.view.View;
import android.webkit.WebView;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.view.PPTextView;

/**
 * Displays a privacy/agreement page inside a web view.
 */
public class LoginPrivacyActivity extends BaseActivity {

    public WebView privacyWebView;
    public PPTextView title;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_privacy);
        findViewById(R.id.ic_back).setOnClickListener(this::onBackClicked);
        title = findViewById(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        privacyWebView = findViewById(R.id.webview_privacy);
    }

    @Override
    public void initData() {
        title.setText(getIntent().getStringExtra("web_title_en"));
        // Load the decoded page content selected by the intent extra
        privacyWebView.loadDataWithBaseURL(
                "about:blank",
                SignedRequestBuilder.decryptField(
                        SignedRequestBuilder.readAsset(this,
                                getIntent().getStringExtra("web_url_en"))),
                "text/html",
                "utf-8",
                null
        );
    }

    @Override
    public void bindListeners() {
        // No listeners needed
    }

    private void onBackClicked(View v) {
        finish();
    }
}
