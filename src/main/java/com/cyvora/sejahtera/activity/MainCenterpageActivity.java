/*
 * Shows a tip built from a formatted string and reloads home page data on every resume through
 * HomeApiClient, sending a signed request built from an empty map. A successful load is kept in
 * homePageData and failures are ignored. The bottom button uses that data to open
 * SejahteraWebActivity and close this screen, and it does nothing until a load has succeeded.
 */
package com.cyvora.sejahtera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import api.HomeApiClient;

import callback.ApiCallback;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.api.SejahteraWebActivity;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.HomePageEmptyBean;

import java.util.HashMap;

import app.api.client.SignedRequestBuilder;

public class MainCenterpageActivity extends BaseActivity {
    /**
     * Null until the first successful load; later loads replace it and a failed load keeps the
     * previous value.
     */
    public HomePageEmptyBean homePageData;

    @Override
    public void initView() {
        setContentView(R.layout.activity_center_page);
        findViewById(R.id.ic_back).setOnClickListener(this::onBackClick);
        TextView tipText = findViewById(R.id.tv_tips);
        tipText.setText(String.format(SignedRequestBuilder.decryptField(""), getString(R.string.aareach_amount)));
        findViewById(R.id.tv_home_bottom).setOnClickListener(this::onHomeBottomClick);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHomePage();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onHomeBottomClick(View v) {
        // A tap before any successful load is ignored rather than opening the web screen without
        // data.
        if (homePageData != null) {
            PinjamWebBean bean = new PinjamWebBean(homePageData.getJump_url(), homePageData.getAppid());
            Intent intent = new Intent(this, SejahteraWebActivity.class);
            intent.putExtra("pinjamWebBean", bean);
            startActivity(intent);
            // Finishing after starting the web screen removes this screen, so going back from the
            // web screen skips it.
            finish();
        }
    }

    public void loadHomePage() {
        HomeApiClient.fetchHomePage(this, SignedRequestBuilder.buildSignedRequest(new HashMap<>()),
                new ApiCallback<HomePageEmptyBean>(getActivityContext(), true){
            @Override
            public void onSuccess(HomePageEmptyBean homePage) {
                homePageData = homePage;
            }

            // Failures are dropped, so the button keeps using the last loaded data or stays
            // inactive.
            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
            }
        });
    }
}
