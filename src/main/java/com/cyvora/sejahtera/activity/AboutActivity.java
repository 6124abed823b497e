/*
 * About screen that shows the app name and version and offers three actions. Tapping the image
 * opens this app's store page through ActivityNavigator. Tapping the star opens the store details
 * page in the Play Store app. Tapping update asks the server for version data and then shows a
 * toast or the update dialog. initView binds the views and click targets, and bindListeners fills
 * in the version text and creates the dialog that update checks reuse.
 */
package com.cyvora.sejahtera.activity;

import app.api.client.ActivityNavigator;
import app.api.client.SignedRequestBuilder;

import callback.ApiCallback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.VersionBean;
import com.cyvora.sejahtera.view.PPTextView;

import network.ApiClient;

import dialog.UpdateDialog;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public UpdateDialog aboutPresenter;
    public PPTextView tvTitle;
    public PPTextView tvUpdate;
    public PPTextView tvVersion;
    public PPTextView tvstar;
    /**
     * Builds a market intent for this app's own package name, so the target follows
     * getPackageName() and not a fixed id.
     */
    public final ImageClickHandler imageClickHandler = () -> ActivityNavigator.startIntent(this, ActivityNavigator.buildMarketIntent(this, getPackageName()));

    public interface ImageClickHandler {
        void handle();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_about);
        findViewById(R.id.ic_back).setOnClickListener(view -> onBackClicked(view));
        this.tvTitle = findViewById(R.id.tv_title);
        this.tvTitle.setText(R.string.aatentang_kami);
        this.tvTitle.setVisibility(View.VISIBLE);
        this.tvVersion = findViewById(R.id.tv_version);
        this.tvstar = findViewById(R.id.tv_star);
        this.tvUpdate = findViewById(R.id.tv_update);
        this.tvstar.setOnClickListener(this);
        this.tvUpdate.setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // The name comes from the app_name resource in the com.pingan.ai.face R class and the
        // version from a literal, giving text like "<app name> 1.0.3".
        this.tvVersion.setText(String.format("%s %s", getString(com.pingan.ai.face.R.string.app_name), "1.0.3"));
        // One dialog is created here with finish as its callback and reused by every update check;
        // onClick skips showing it while it is still null.
        this.aboutPresenter = new UpdateDialog(this, this::finish);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id in this order: image, star, update. Any other id does nothing.
        int id = view.getId();
        if (id != R.id.iv_image) {
            if (id != R.id.tv_star) {
                if (id == R.id.tv_update) {
                    // The request is signed with null params and parsed into a VersionBean;
                    // failures are silently dropped.
                    ApiClient.request(this, SignedRequestBuilder.buildSignedRequest(null), new ApiCallback<VersionBean>(getActivityContext()) {
                        @Override
                        public void onSuccess(VersionBean version) {
                            // An f_type of 0 shows a toast with the decrypted text, and any other
                            // value hands the bean to the dialog and shows it.
                            if (version.getF_type() == 0) {
                                AboutActivity.this.showShortToast(SignedRequestBuilder.decryptField(""));
                            } else {
                                if (AboutActivity.this.aboutPresenter != null) {
                                    AboutActivity.this.aboutPresenter.setVersion(version);
                                    AboutActivity.this.aboutPresenter.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String message) {
                        }
                    });
                }
            } else {
                try {
                    // The intent is limited to the Play Store package. If that app is missing,
                    // startActivity throws, the catch prints it, and the tap has no visible
                    // effect.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.kredit.cantik.dana"));
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            imageClickHandler.handle();
        }
    }
}
