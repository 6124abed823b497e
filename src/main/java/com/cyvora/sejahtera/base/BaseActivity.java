/*
 * Base class for the app's screens. onCreate registers the activity with ActivityStack and applies
 * status bar styling. It then calls the subclass hooks initView, bindListeners and initData in
 * that order, and may run autoLogin, which gets a guid from the server when none is stored. A
 * static counter that all instances share detects when the app as a whole comes to the foreground
 * or goes to the background, and sends an event at each change. The class also offers shared
 * helpers for toasts, a lazily created progress indicator, a network tip dialog, screenshot
 * watching, FCM token upload and the fire-and-forget event calls.
 */
package com.cyvora.sejahtera.base;

import callback.ApiCallback;

import app.api.client.ActivityNavigator;
import util.ActivityStack;
import app.api.client.PreferenceStore;
import app.api.client.SignedRequestBuilder;

import statusbar.StatusBarHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.bean.GuidBean;
import com.cyvora.sejahtera.bean.LoginBean;
import com.cyvora.sejahtera.bean.SafeTipsBean;
import com.cyvora.sejahtera.screen.ScreenShotViewModel;
import com.cyvora.sejahtera.screen.ScreentShotInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import helper.ProgressHelper;
import helper.NetworkTipHelper;

import log.LogUtil;
import device.DeviceIdentity;

/**
 * Activity 的基类
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    public Context activityContext = null;
    public PreferenceStore prefs = null;
    public ScreenShotViewModel screenShotViewModel;
    public ProgressHelper progressHelper;
    public NetworkTipHelper networkTipHelper;
    /**
     * Number of started BaseActivity instances. It is shared by every subclass, and onStart and
     * onStop keep it in step.
     */
    public static int startedCount = 0;

    /**
     * 刷新 FCM_TOKEN
     */
    private void handleFcmToken(com.google.android.gms.tasks.Task<String> task) {
        // Nothing is uploaded unless the token task succeeded and both the token and the stored
        // guid are non-empty. prefs must already be set, which onCreate does.
        if (!task.isSuccessful()) {
            return;
        }

        String guid = prefs.get(PreferenceStore.guidKey, "");
        final String token = task.getResult();
        if ( ! TextUtils.isEmpty(token) && ! TextUtils.isEmpty(guid)) {
            Map<String, Object> params = new HashMap<>();
            params.put(SignedRequestBuilder.decryptField(""), guid);
            params.put(SignedRequestBuilder.decryptField(""), token);
            LogUtil.log("fcm_token");
            ApiClient.uploadFcmToken(this, params, new ApiCallback<String>(getActivityContext(), false) {
                @Override
                public void onSuccess(String response) {
                    LogUtil.log("fcm_token onSuccess ");
                }

                @Override
                public void onFailure(Throwable err, String msg) {
                    LogUtil.log("fcm_token onFailure "+msg);
                }
            });
        }
    }

    public void onGuidLoaded() {

    }

    /**
     * 登录完成，通知主页刷新
     */
    public void completeLogin() {
        // RESULT_OK goes back to a caller that started this screen for a result, and the LoginBean
        // post reaches any EventBus subscriber.
        setResult(RESULT_OK);
        EventBus.getDefault().post(new LoginBean());
    }

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    public void setupWindow() {
        // The status bar colour only takes effect when the window draws the system bar
        // backgrounds. The layout flags then let content extend under the transparent bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static ScreenShotViewModel getScreenShotViewModel(BaseActivity activity) {
        return activity.screenShotViewModel;
    }

    private void showProgress() {
        // The helper is created and initialised once, then reused for every later show.
        if (progressHelper == null) {
            progressHelper = new ProgressHelper(this);
            progressHelper.init();
        }

        progressHelper.show();
    }

    public static void triggerShowProgress(BaseActivity activity) {
        activity.showProgressOnMain();
    }

    public static void onLoginChecked(boolean success) {

    }

    /**
     * 长的Toast
     */

    public void showLongToast(String msgText) {
        if (activityContext != null){
            Toast.makeText(getActivityContext(), msgText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 短的Toast
     */
    public void showShortToast(String msgText) {
        if (activityContext != null){
            Toast.makeText(getActivityContext(), msgText, Toast.LENGTH_SHORT).show();
        }
    }

    public Context getActivityContext() {
        return activityContext;
    }

    public abstract void initView();
    public abstract void initData();

    public void onNetworkSettingsCancelled() {

    }

    public final void showProgressOnMain() {
        // runOnUiThread runs the call at once if already on the main thread; otherwise it posts
        // the call there.
        runOnUiThread(this::showProgress);
    }

    /**
     * 获取安全提示消息
     */
    public void loadSafeTips() {
        ApiClient.getSafeTips(this, new ApiCallback<SafeTipsBean>(getActivityContext(), false) {

            @Override
            public void onSuccess(SafeTipsBean response) {
                // A null response is reported as an empty string. On failure the hook is not
                // called at all.
                if (null!=response){
                    onSafeHomeLoaded(response.getSafe_home());
                }else {
                    onSafeHomeLoaded("");
                }
            }

            @Override
            public void onFailure(Throwable err, String msg) {
            }
        });
    }
    /**
     * 主页安全模式加载成功
     */
    public void onSafeHomeLoaded(String text) {

    }
    /**
     * 发送开始事件
     */
    public void sendStartEvent() {
        // Each event sender uses a non-cancelable callback and ignores both success and failure.
        ApiClient.sendEvent(this, "", new ApiCallback<Object>(this,false) {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(Throwable err, String msg) {

            }});
    }

    /**
     * 判断是否是light-status-bar模式（白背景）
     *
     * @return true: light-status-bar模式，false：dark-status-bar模式
     */
    public Boolean isLightStatusBar() {
        return false;
    }

    /**
     * 应用打开事件
     */
    public void sendAppOpenEvent() {
        ApiClient.sendEvent(this, "", new ApiCallback<Object>(this,false) {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(Throwable err, String msg) {

            }});
    }

    /**
     * 发送退出事件
     */
    public void sendExitEvent() {
        ApiClient.sendEvent(this, "", new ApiCallback<Object>(this,false) {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(Throwable err, String msg) {

            }});
    }

    /**
     * 获得FCM Token
     */
    public void fetchFcmToken() {
        try {
            // The token arrives asynchronously in handleFcmToken. Any exception thrown while
            // requesting it is printed and swallowed.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener((com.google.android.gms.tasks.Task<String> task) -> handleFcmToken(task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送后台事件
     */
    public void sendBackgroundEvent() {
        ApiClient.sendEvent(this, "", new ApiCallback<Object>(this,false) {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(Throwable err, String msg) {

            }});
    }

    public void sendForegroundEvent() {
        ApiClient.sendEvent(this, "", new ApiCallback<Object>(this,false) {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(Throwable err, String msg) {

            }});
    }

    /**
     * 自动登录
     *
     * @param cancelable  是否可取消
     * @param callback 登录状态回调
     */
    public void autoLogin(boolean cancelable, BoolCallback callback) {
        // A guid is requested only when none is stored, and the request sends the stored GAID and
        // the device identity.
        if (TextUtils.isEmpty(prefs.get(PreferenceStore.guidKey,""))) {
            Map<String, Object> params = new HashMap<>();
            params.put(SignedRequestBuilder.decryptField(""), PreferenceStore.getInstance().get(PreferenceStore.gaidKey,""));
            params.put(SignedRequestBuilder.decryptField(""), DeviceIdentity.get(this));
            ApiClient.getGuid(this, params, new ApiCallback<GuidBean>(BaseActivity.this, cancelable) {
                @Override
                public void onSuccess(GuidBean response) {
                    boolean result = false;

                    // On a non-null response the guid is saved before onGuidLoaded runs and before
                    // the callback reports true. A null response reports false without saving
                    // anything.
                    if (response != null) {
                        prefs.put(PreferenceStore.guidKey,response.getGuid() );
                        LogUtil.log("GoGuid+++"+response.getGuid());
                        result = true;
                        onGuidLoaded();
                    }
                    callback.onResult(result);

                }

                @Override
                public void onFailure(Throwable err, String msg) {
                    callback.onResult(false);
                }
            });
        } else {
            // When a guid is already stored, the callback runs before onGuidLoaded, which is the
            // reverse of the order used after a fetch.
            callback.onResult(true);
            onGuidLoaded();
        }
    }



    /**
     * 添加 View 监听事件
     */
    public abstract void bindListeners();

    /**
     * 监听截屏
     */
    public void watchScreenShot(Activity target) {
        // The view model and its listener are created once per activity; later calls only restart
        // it.
        if (screenShotViewModel == null) {
            screenShotViewModel = new ScreenShotViewModel(this, new ScreenShotViewModel.Listener() {
                @Override
                public void onScreenShot(ScreentShotInfo info) {
                    Activity topActivity = ActivityStack.getTopActivity();
                    // Progress is shown only when the current top activity has the same class as
                    // target.
                    if (topActivity != null && target.getClass() == topActivity.getClass()) {
                        triggerShowProgress(BaseActivity.this);
                    }
                }

                @Override
                public void onResult(boolean success) {
                    // Once a result arrives, the listener is detached, so later screenshots no
                    // longer trigger progress.
                    getScreenShotViewModel(BaseActivity.this).setListener(null);
                }
            });
        }

        screenShotViewModel.start();
    }
    public interface BoolCallback {

        void onResult(boolean success);
    }

    /**
     * Returns true when the network is unavailable, after showing the Wi-Fi tip, and false when it
     * is available.
     */
    public boolean checkNetwork() {
        if (!ActivityNavigator.isNetworkAvailable(this)) {
            showNetworkTip(true);
            return true;
        }

        return false;
    }

    /**
     * 是否需要自动登录，默认需要。Activity根据不同业务设定
     */
    public Boolean needAutoLogin() {
        return  true;
    }

    public Boolean useStatusBarTint() {
        return  true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.push(this);

        if (useStatusBarTint()) {
            StatusBarHelper.with(this)
                    .statusBarColor(isLightStatusBar() ? android.R.color.white : R.color.colorPrimary)
                    .fitsSystemWindows(true)
                    .keyboardEnable(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .navigationBarColor(R.color.color_f2f2f2)
                    .statusBarDarkFont(isLightStatusBar())
                    .init();
        }

        // initView runs before activityContext and prefs are assigned, so it cannot use
        // getActivityContext or prefs. bindListeners and initData run after both are set.
        initView();
        activityContext = this;

        prefs = PreferenceStore.getInstance();
        bindListeners();
        initData();

        //判断父类是否需要自动登录
        if (needAutoLogin()){
            // The login result is passed to the static onLoginChecked hook, which does nothing
            // here.
            autoLogin(false, loggedIn -> onLoginChecked(loggedIn));
        }
    }

    /**
     * 应用回到前台、退到后台时发送事件
     */
    @Override
    public void onStart() {
        super.onStart();
        // The post-increment sends the foreground event only on the 0→1 step. For example, if A
        // starts, then B starts before A stops, the counter goes 0→1 (event) and then 1→2 (no
        // event).
        if (startedCount++ == 0) {
            sendForegroundEvent();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The pre-decrement sends the background event only when the last started activity stops,
        // on the 1→0 step.
        if (--startedCount == 0) {
            sendBackgroundEvent();
        }
    }

    @Override
    public void onDestroy() {
        // The tip helper is released before the activity leaves the stack, and the field is
        // cleared so a later call would create a fresh one.
        if (networkTipHelper != null) {
            networkTipHelper.release();
            networkTipHelper = null;
        }

        ActivityStack.pop(this);
        super.onDestroy();
    }

    public void showNetworkTip(boolean wifi) {
        try {
            // Nothing is shown when the activity is finishing or when the helper reports a
            // connection. Any exception is printed and swallowed.
            if (isFinishing()) {
                return;
            }

            if (networkTipHelper == null) {
                networkTipHelper = new NetworkTipHelper(this);
                networkTipHelper.init();
            }

            boolean connected = networkTipHelper.isConnected();
            if (connected) {
                return;
            }

            // wifi chooses which tip is shown and also what the settings button does.
            if (wifi) {
                networkTipHelper.showWifiTip();
            } else {
                networkTipHelper.showMobileTip();
            }

            networkTipHelper.setListener(new NetworkTipHelper.Listener() {
                @Override
                public void onRoamingSettings() {
                    Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void onSettingsClicked() {
                    // With wifi set, the button opens Wi-Fi settings; otherwise it only calls the
                    // onNetworkSettingsCancelled hook.
                    if (wifi) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    } else {
                        onNetworkSettingsCancelled();
                    }
                }

            });
            networkTipHelper.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
