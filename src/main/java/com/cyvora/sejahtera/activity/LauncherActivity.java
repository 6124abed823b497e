/*
 * Runs the startup screen: it counts launches, reads the advertising id on a background thread,
 * captures a matching deep link, then gates entry on an agreement dialog (first launch only),
 * location permission and an enabled location provider. initData drives it and creates appHelper
 * before any permission flow can start, because the granted branch calls appHelper.start(). Denied
 * or disabled states open one of three reusable ConfirmDialogs that either re-request or open
 * system settings with request code 10000. Returning from settings restarts the flow through
 * onActivityResult, and success opens MainActivity after one second with the stored deep-link
 * string.
 */
package com.cyvora.sejahtera.activity;

import common.AppHelper;
import app.api.client.PreferenceStore;
import app.api.client.ActivityNavigator;

import statusbar.StatusBarHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.base.utils.GaidHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dialog.AgreementDialog;
import dialog.ConfirmDialog;

/**
 * 应用启动页：权限引导、首次启动逻辑、深度链接处理
 */
public class LauncherActivity extends BaseActivity {
    /**
     * Created in initData and started only after location permission is granted and a location
     * provider is on.
     */
    public AppHelper appHelper;

    public ConfirmDialog dialog;
    /**
     * Each of these dialogs is built on its first show, then reused on later shows, and dismissed
     * in onDestroy.
     */
    public ConfirmDialog rationaleDialog;
    public ConfirmDialog locationDialog;
    public ConfirmDialog gpsDialog;
    /**
     * Set only when the launch intent matches both the configured scheme and host; otherwise it
     * stays null and is passed to MainActivity as null.
     */
    public String dataString;

    public void initLayout() {
        setContentView(R.layout.activity_launcher);
    }

    @Override
    public void initView() {
        initLayout();
        setupWindow();
    }

    @Override
    public void bindListeners() {
        StatusBarHelper.with(this)
                .titleBar(R.id.top_view)
                .statusBarDarkFont(true)
                .barColor(R.color.color_f2f2f2)
                .init();
    }

    @Override
    public Boolean useStatusBarTint() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps no dialog window attached to a destroyed
        // activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
            rationaleDialog = null;
        }
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        if (gpsDialog != null) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // 记录启动次数
        int launchCount = prefs.get(PreferenceStore.launcherTimeKey, 0);
        prefs.put(PreferenceStore.launcherTimeKey, launchCount + 1);

        appHelper = new AppHelper(this, prefs);
        // Runs off the main thread, while the agreement or permission flow continues on the main
        // thread without waiting for it.
        loadInBackground();
        checkFirstLaunch();
        handleDeepLink();
    }

    /**
     * Every outcome calls proceedToMain once: no info, a stored id, or any exception.
     */
    private void loadAndSaveUser() {
        try {
            GaidHelper.GaidInfo gaidInfo = GaidHelper.getInfo(getActivityContext());
            if (gaidInfo == null) {
                proceedToMain();
                return;
            }

            String gaid = gaidInfo.getId();
            prefs.put(PreferenceStore.gaidKey, gaid);
            proceedToMain();
        } catch (Exception e) {
            e.printStackTrace();
            proceedToMain();
        }
    }

    public final void proceedToMain() {
        // The callback ignores the result, so nothing on this screen depends on this login
        // attempt.
        autoLogin(false, result -> {
        });
    }

    /**
     * Saves the full data string only when both scheme and host equal the string resources; for
     * example, a matching scheme with another host stores nothing.
     */
    public final void handleDeepLink() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        // Without data there is nothing to record, so scheme is not checked.
        if (uri == null) {
            return;
        }
        //根据url做相应处理
        if (!TextUtils.isEmpty(scheme) && getString(R.string.api_scheme).equals(scheme)) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) && getString(R.string.api_scheme_host).equals(host)) {
                dataString = intent.getDataString();
                prefs.put(PreferenceStore.schemeUrlKey, dataString);
            }
        }
    }

    @Override
    public Boolean needAutoLogin() {
        return false;
    }

    public final void checkFirstLaunch() {
        // Defaults to true, so a fresh install shows the agreement. The flag is cleared only
        // inside that dialog's callback, so until it runs the dialog shows on every launch.
        boolean isFirstLaunch = prefs.get(PreferenceStore.firstLaunchKey, true);
        if (isFirstLaunch) {
            showPermissionDialog();
        } else {
            startLaunchFlow();
        }
    }

    public final void startLaunchFlow() {
        startPermissionFlow();
    }

    public final void loadInBackground() {
        new Thread(() -> {
            loadAndSaveUser();
        }).start();
    }

    public final void showPermissionDialog() {
        new AgreementDialog(this,
                1,
                "two",
                () -> {
                    prefs.put(PreferenceStore.firstLaunchKey, false);
                    startLaunchFlow();
                })
                .build()
                .show();
    }

    @SuppressLint("CheckResult")
    public final void startPermissionFlow() {
        // requestEachCombined emits one Permission for both location permissions; it counts as
        // granted only if both are granted.
        new RxPermissions(this)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .subscribe(this::handlePermissionResult);
    }

    /**
     * Handles three outcomes: granted, denied with rationale allowed, and denied with no
     * rationale.
     */
    private void handlePermissionResult(Permission permission) throws Exception {
        Log.e("xxx", permission.toString());
        if (permission.granted) {
            boolean gpsEnabled = ActivityNavigator.isGpsEnabled(this);
            boolean networkLocationEnabled = ActivityNavigator.isNetworkLocationEnabled(this);
            // Either provider is enough to continue; with both off the user is sent to GPS
            // settings instead.
            if (gpsEnabled || networkLocationEnabled) {
                appHelper.start();
                sendStartEvent();
                navigateToMainDelayed();
            } else {
                showGpsDialog();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            showRationaleDialog();
        } else {
            showLocationDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used by both settings screens. The check is skipped while the
        // dialog field is showing, so no request is stacked over it.
        if (10000 == requestCode && !isDialogShowing()) {
            startPermissionFlow();
        }
    }

    public final boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public final void showGpsDialog() {
        if (gpsDialog == null) {
            gpsDialog = new ConfirmDialog(this);
            // The title fills the permission prompt with the app name.
            gpsDialog.setTitleText(PinjamActivity.formatResString(this,
                    R.string.b_text_permission_prompt,
                    getString(com.pingan.ai.face.R.string.app_name)));
            gpsDialog.setMessageRes(R.string.b_text_text_open_gps_guide);
            gpsDialog.setCancelText(R.string.b_text_text_surrender);
            gpsDialog.setConfirmText(R.string.b_text_text_goto_setting);
            gpsDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirm() {
                    gpsDialog.dismiss();
                    // Uses request code 10000 so that coming back from GPS settings reaches
                    // onActivityResult and checks again.
                    ActivityNavigator.openGpsSettings(LauncherActivity.this, 10000);
                }

                @Override
                public void onCancel() {
                    gpsDialog.dismiss();
                    // Declining closes the launcher, and with it the app start.
                    finish();
                }
            });
        }
        gpsDialog.showDialog();
    }

    public final void showRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new ConfirmDialog(this);
            rationaleDialog.setTitleText(PinjamActivity.formatResString(this,
                    R.string.b_text_permission_prompt,
                    getString(com.pingan.ai.face.R.string.app_name)));
            rationaleDialog.setMessageRes(R.string.b_text_rationale_content);
            rationaleDialog.setCancelText(0);
            rationaleDialog.setConfirmText(R.string.b_text_rationale_ok);
            rationaleDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirm() {
                    rationaleDialog.dismiss();
                    // Asks the system again, which can lead back to this same dialog if the user
                    // denies again.
                    startPermissionFlow();
                }

                @Override
                public void onCancel() {
                    rationaleDialog.dismiss();
                    finish();
                }
            });
        }
        rationaleDialog.showDialog();
    }

    public final void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = new ConfirmDialog(this);
            locationDialog.setTitleText(PinjamActivity.formatResString(this,
                    R.string.b_text_permission_prompt,
                    getString(com.pingan.ai.face.R.string.app_name)));
            // Both title and message take the app name as their format argument.
            locationDialog.setMessageText(PinjamActivity.formatResString(this,
                    R.string.b_text_permission_request_location_rationale,
                    getString(com.pingan.ai.face.R.string.app_name)));
            locationDialog.setCancelText(R.string.b_text_permission_dialog_negative);
            locationDialog.setConfirmText(R.string.b_text_permission_dialog_positive);
            locationDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirm() {
                    locationDialog.dismiss();
                    // Only the app's settings page can grant permission once the system no longer
                    // shows the request.
                    openAppDetailsSettings();
                }

                @Override
                public void onCancel() {
                    locationDialog.dismiss();
                    finish();
                }
            });
        }
        locationDialog.showDialog();
    }

    public final void openAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the details screen at this app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            // If no activity can open the intent, the error is only printed and the user stays on
            // the launcher with no dialog shown.
            startActivityForResult(intent, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    public final void navigateToMainDelayed() {
        // The Handler uses the looper of the thread that calls this method and fires after 1000
        // ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(getActivityContext(), MainActivity.class);
                intent.putExtra("dataString", dataString);
                startActivity(intent);
                // Finishing removes the launcher, so back from MainActivity does not return here.
                finish();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
