/*
 * Hosts a WebView screen whose page handling is delegated to WebController. bindListeners builds
 * the controller from the intent's bean, permission flag and title. Back presses, activity results
 * and teardown are then forwarded to it; each forward is skipped while the controller is null,
 * which happens when building it threw.
 */
package com.cyvora.sejahtera.api;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.cyvora.sejahtera.base.BaseActivity;

import web.WebController;

public class SejahteraWebActivity extends BaseActivity  {
    public WebView webView;
    public ProgressBar progressBar;
    public WebController webController;
    public TextView titleView;


    @Override
    public void initView() {
        setContentView(R.layout.activity_loan_web);
        progressBar = findViewById(R.id.my_profile_tracker);
        webView = findViewById(R.id.common_web_browser_layout);
        ImageView backView = findViewById(R.id.ic_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(v -> onBackClick(v));
        watchScreenShot(this);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is consumed on both down and up so the system never handles it. Only the up event
        // calls onBackPressed, so one press gives one navigation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void initData() {
        // Has effect only if bindListeners has already created the controller.
        if (webController != null) {
            webController.checkPermissionsOnStart();
        }
    }

    @Override
    public void bindListeners() {
        try {
            PinjamWebBean pinjamWebBean = (PinjamWebBean) getIntent().getSerializableExtra("pinjamWebBean");
            // Permission checking defaults to true when the extra is absent, and a missing or
            // empty title falls back to app_name.
            boolean isCheckPermission = getIntent().getBooleanExtra("isCheckPermission", true);
            String title = getIntent().getStringExtra("title");
            titleView.setText(TextUtils.isEmpty(title) ? getString(com.pingan.ai.face.R.string.app_name) : title);
            webController = new WebController(this, progressBar, webView, pinjamWebBean, isCheckPermission);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webController != null) {
            this.webController.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super is not called, so whether back navigates the page or closes the screen is left
     * entirely to WebController.
     */
    @Override
    public void onBackPressed() {
        if (webController != null) {
            webController.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webController != null) {
            // Pending events are handed off before super.onDestroy tears the activity down.
            webController.uploadPendingEvents();
        }
        super.onDestroy();
    }
}
