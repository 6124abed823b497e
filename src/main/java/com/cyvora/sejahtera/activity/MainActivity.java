/*
 * Runs the app's main screen: a ViewPager with home, left and right fragments, driven by a bottom
 * bar whose tabs recolor their icons and text and then move the pager. The base-class hooks
 * initView, initData and bindListeners wire up the views, the receiver and EventBus, fire the
 * startup requests, build the pager and handle the launch intent. A page-change listener keeps
 * currentTab and three selection flags so the time spent on the tab being left is logged on every
 * page change. Whether a user is stored in prefs decides, on each resume, whether the register
 * icon shows and whether remark and red-point data are fetched. EventBus messages switch tabs or
 * reload fragments, and onDestroy undoes the registrations and dismisses any open dialog or popup.
 */
package com.cyvora.sejahtera.activity;

import support.StartupTask;
import callback.ApiCallback;

import app.api.client.PreferenceStore;
import app.api.client.ActivityNavigator;
import app.api.client.SignedRequestBuilder;

import fragment.HomeFragment;
import fragment.LeftFragment;
import fragment.RightFragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import rx.ResultObserver;

import adapter.TabPagerAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.api.SejahteraWebActivity;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.base.http.utils.bean.HttpHostReportBean;
import com.cyvora.sejahtera.bean.ChangeTabBean;
import com.cyvora.sejahtera.bean.LoginBean;
import com.cyvora.sejahtera.bean.RemarkBean;
import com.cyvora.sejahtera.bean.VersionBean;
import com.cyvora.sejahtera.bean.red.RedPointBadgeBean;
import com.cyvora.sejahtera.bean.red.RedPointBean;
import com.cyvora.sejahtera.bean.red.RedPointCountBean;
import com.cyvora.sejahtera.receiver.PCGReceiver;
import com.cyvora.sejahtera.view.ApprovalPopup;
import com.cyvora.sejahtera.view.PPTextView;
import com.cyvora.sejahtera.view.image.PPImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dialog.LoadingDialog;
import dialog.PromptDialog;
import dialog.UpdateDialog;

import network.ApiClient;
import network.AppConfigs;

import reactive.LoadingHandle;

import stats.TabStats;
import stats.TimeUtils;

import ui.ColorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    public LinearLayout homeTab, leftTab, rightTab;
    public PPImageView homeIcon, leftIcon, rightIcon;
    public TextView homeTabText, leftTabText, rightTabText;
    public PPTextView redDotText;
    public PCGReceiver pcgReceiver;
    /**
     * Restart prompt built by showUpdateDialog and null until then; showLoadingDialog checks it so
     * a loading dialog is not shown over the prompt.
     */
    public PromptDialog updater = null;
    public UpdateDialog updateDialog;
    /**
     * Selection flags read by the page listener to decide which tab's stay to log; home starts as
     * the selected tab.
     */
    public boolean homeSelected = true;
    public boolean leftSelected = false;
    public boolean rightSelected = false;
    /**
     * Stays true until the permission request emits false; onStart asks again while it is true and
     * a user is logged in.
     */
    public boolean needPermissionCheck = true;
    /**
     * Pager index last reported by onPageSelected; notifyCurrentTabSelected uses it to pick which
     * fragment to refresh.
     */
    public int currentTab = 0;
    /**
     * Start of the current tab stay; the page listener logs from here to the switch time and then
     * resets it.
     */
    public long tabStartTime;
    public PPImageView newRegisterIcon;

    public ViewPager viewPager;
    public HomeFragment firstFragment;
    public LeftFragment secondFragment;
    public RightFragment thirdFragment;
    /**
     * Delays showLoadingDialog; onDestroy removes its pending callbacks so the dialog is not shown
     * after the activity is gone.
     */
    private final Handler loadingHandler = new Handler();

    // 弹窗控件
    public ApprovalPopup approvalPopup;

    /**
     * Non-null only after showLoadingDialog runs; onResume with a logged-in user and onDestroy
     * dismiss it and clear the field.
     */
    public LoadingDialog loader;

    /**
     * Shared parser for the stored host report JSON in reportHostInfo.
     */
    public static final Gson GSON = new Gson();


    /**
     * Requested together by requestPermissions, which gets one combined result for the whole set.
     */
    public final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Set by updateNewRegisterIcon; onNewRegisterClick uses it to choose between the web page for
     * productId and the register screen.
     */
    public boolean reloanMode = false;
    public String productId = "";

    @Override
    public Boolean useStatusBarTint() {return false;}

    @Override
    public void initView() {
        setupWindow();
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewpager);
        newRegisterIcon = findViewById(R.id.new_register);

        homeIcon = findViewById(R.id.main_home);
        leftIcon = findViewById(R.id.main_left);
        rightIcon = findViewById(R.id.main_right);

        homeTab = findViewById(R.id.ll_main_home);
        leftTab = findViewById(R.id.ll_main_left);
        rightTab = findViewById(R.id.ll_main_right);

        homeTabText = findViewById(R.id.tv_main_home);
        leftTabText = findViewById(R.id.tv_main_left);
        rightTabText = findViewById(R.id.tv_main_right);

        redDotText = findViewById(R.id.tv_red_dot);
        // Each tab click only recolors the bar and sets the pager item; duration logging and
        // refresh happen in the page listener that reacts to the move.
        homeTab.setOnClickListener(this::onHomeTabClick);
        leftTab.setOnClickListener(this::onLeftTabClick);
        rightTab.setOnClickListener(this::onRightTabClick);

        // Registered here and unregistered in onDestroy; the two calls must stay paired with the
        // same receiver instance.
        pcgReceiver = new PCGReceiver();
        pcgReceiver.register(this);

        // Needed for onGetMessage to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        watchScreenShot(this);
    }

    @Override
    public void initData() {
        // Startup work runs in this order; initAfterCreate last adds the version check, the exit
        // event and the delayed loading dialog.
        checkNetwork();
        reportHostInfo();
        sendAppOpenEvent();
        new StartupTask().run(this);
        fetchFcmToken();
        initAfterCreate();
    }

    @Override
    public void bindListeners() {
        // The fragment fields stay null until this runs, which is why handleStartTest,
        // onGetMessage and the refresh helpers check them for null.
        ArrayList<Fragment> fragments = new ArrayList<>();
        firstFragment = new HomeFragment();
        secondFragment = new LeftFragment();
        thirdFragment = new RightFragment();

        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);

        // The adapter hands back the same instances held in the fields, so calls on firstFragment,
        // secondFragment and thirdFragment reach the pages the user sees.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // The dialog is handed finish as its callback, so it can close this activity.
        updateDialog = new UpdateDialog(this, this::finish);

        newRegisterIcon.setOnClickListener(this::onNewRegisterClick);
        // Set before the listener is attached so the first page change logs the stay from setup
        // time.
        tabStartTime = TimeUtils.now();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // The newly selected fragment is refreshed before the stay of the old tab is
                // logged.
                notifyCurrentTabSelected();
                long currentDateTime = TimeUtils.now();
                switch (position) {
                    case 0:
                        if(leftSelected)
                            logTabDuration(1, tabStartTime, currentDateTime);
                        if(rightSelected)
                            logTabDuration(2, tabStartTime, currentDateTime);
                        tabStartTime = currentDateTime;
                        homeSelected = true;
                        leftSelected = false;
                        break;
                    case 1:
                        if(homeSelected)
                            logTabDuration(0, tabStartTime, currentDateTime);
                        if(rightSelected)
                            logTabDuration(2, tabStartTime, currentDateTime);
                        tabStartTime = currentDateTime;
                        homeSelected = false;
                        leftSelected = true;
                        break;
                    case 2:
                        if(homeSelected)
                            logTabDuration(0, tabStartTime, currentDateTime);
                        if(leftSelected)
                            logTabDuration(1, tabStartTime, currentDateTime);
                        tabStartTime = currentDateTime;
                        homeSelected = false;
                        leftSelected = false;
                        rightSelected = true;
                        return;
                    default:
                        return;
                }
                rightSelected = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit equal to the page count (three) keeps all fragments alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());

        // The launch intent is handled here and later intents in onNewIntent, both through the
        // same two handlers.
        handleStartTest(getIntent());
        handleIntentData(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleStartTest(intent);
        handleIntentData(intent);
    }

    /**
     * Acts only when the extra is true and the home fragment already exists; otherwise the request
     * is dropped without notice.
     */
    public final void handleStartTest(Intent intent) {
        if (intent.getBooleanExtra("is_start_test", false)) {
            if (firstFragment != null) {
                firstFragment.setStartTest(true);
                firstFragment.refresh();
            }
        }
    }

    /**
     * Reads the "dataString" extra as a URI and takes four query parameters from it; type "0"
     * opens the left tab with linkUrl as its select index, "1" and "2" append the product id to a
     * configured base URL, "3" opens a fixed configured link. Any other or missing type does
     * nothing, and any exception is printed and swallowed.
     */
    public final void handleIntentData(Intent intent) {

        try {
            String dataString = intent.getStringExtra("dataString");

            if (TextUtils.isEmpty(dataString)) {
                return;
            }

            Uri uri = Uri.parse(dataString);

            String type = uri.getQueryParameter(SignedRequestBuilder.decryptField(""));
            String lendProductId = uri.getQueryParameter(SignedRequestBuilder.decryptField(""));
            String title = uri.getQueryParameter(SignedRequestBuilder.decryptField(""));
            String linkUrl = uri.getQueryParameter(SignedRequestBuilder.decryptField(""));

            if (null == type || TextUtils.isEmpty(type)) {
                return;
            }
            switch (type) {
                case "0":
                    openLoggedInTab(linkUrl);
                    break;

                case "1":
                    openWebPage(AppConfigs.UrlConfig.getInstance().getProductUrl() + lendProductId, title);
                    break;

                case "2":
                    openWebPage(AppConfigs.UrlConfig.getInstance().getPageUrl() + lendProductId, title);
                    break;

                case "3":
                    openWebPage(AppConfigs.UrlConfig.getInstance().getLinkUrl(), title);
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLeftTabClick(View view) {
        selectLeftTab();
    }

    /**
     * Sends the popup click type with a fixed value of 20 under keys from SignedRequestBuilder;
     * success and failure are both ignored.
     */
    public final void reportClick(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put(SignedRequestBuilder.decryptField(""), 20);
        map.put(SignedRequestBuilder.decryptField(""), type);

        ApiClient.postClick(this, map, new ApiCallback<Object>(getActivityContext(), false) {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });
    }


    /**
     * Puts showUpdateDialog on the UI thread; startUpdateInBackground starts a thread only to hop
     * back here, since the dialog must be built on the UI thread.
     */
    private void startUpdateOnUi() {
        runOnUiThread(this::showUpdateDialog);
    }

    /**
     * setCurrentItem fires onPageSelected when the page actually changes, which does the logging
     * and refresh for the move.
     */
    public void selectLeftTab() {
        homeIcon.setImageResource(R.raw.main_bottom_home_unclick);
        leftIcon.setImageResource(R.raw.main_bottom_left_click);
        rightIcon.setImageResource(R.raw.main_bottom_right_unclick);

        homeTabText.setTextColor(ColorHelper.getColor(this, R.color.color_c6c6c6));
        leftTabText.setTextColor(ColorHelper.getColor(this, R.color.colorPrimary));
        rightTabText.setTextColor(ColorHelper.getColor(this, R.color.color_c6c6c6));

        viewPager.setCurrentItem(1);
    }

    /**
     * In reloan mode a web page opens with productId and a fixed second value; otherwise the
     * register screen opens with from_type 1 and an empty mobile number.
     */
    private void onNewRegisterClick(View view) {

        if (reloanMode) {
            PinjamWebBean pinjamWebBean = new PinjamWebBean(productId, "90001");
            Intent intent = new Intent(this, SejahteraWebActivity.class);
            intent.putExtra("pinjamWebBean", pinjamWebBean);
            startActivity(intent);

        }else {

            //跳转到注册页
            Intent intent = new Intent(this, LoginByRegisterActivity.class);
            intent.putExtra("from_type", 1);
            intent.putExtra("mobile", "");
            startActivity(intent);

        }
    }


    /**
     * With a stored user the pending loading dialog is dismissed, the register icon hidden and
     * remark and red-point data fetched; without one the register icon shows and the dot is
     * cleared. The current tab is refreshed in both cases.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != prefs.getUser()) {
            if (null != loader) {
                loader.dismissDialog();
                loader = null;
            }
            updateNewRegisterIcon(false, false);
            fetchRemark();
            fetchRedPoint();
        } else {
            updateNewRegisterIcon(true, false);
            setRedDotCount(0);
        }

        // 恢复当前Tab的数据刷新
        notifyCurrentTabSelected();
    }

    /**
     * Permissions are asked for only after login and only while the last request has not emitted
     * false.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != prefs.getUser() && needPermissionCheck) {
            requestPermissions();
        }
    }

    /**
     * Pending delayed dialogs are cancelled first so none can appear during teardown, then
     * registrations are undone and open dialogs dismissed before super runs.
     */
    @Override
    public void onDestroy() {
        loadingHandler.removeCallbacksAndMessages(null);
        pcgReceiver.unregister(this);
        EventBus.getDefault().unregister(this);

        if (null != updateDialog) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        if (null != loader) {
            loader.dismissDialog();
            loader = null;
        }

        if (null != approvalPopup) {
            approvalPopup.dismissPopup();
            approvalPopup = null;
        }

        super.onDestroy();
    }

    /**
     * Without the super call no view or fragment state goes into the bundle, so a recreated
     * activity starts only with the fragments made in bindListeners.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

    private void onRightTabClick(View view) {
        selectRightTab();
    }

    /**
     * Takes Object, so every event posted on the default bus arrives here on the main thread. A
     * ChangeTabBean with a negative tab is ignored, and tabs above 2 match no case in switchTab; a
     * LoginBean reloads the home and left fragments but not the right one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Object event) {
        if (event instanceof ChangeTabBean) {
            ChangeTabBean changeTabBean = (ChangeTabBean) event;
            if (changeTabBean.getTab() >= 0) {
                switchTab(changeTabBean.getTab());
            }
        }

        if (event instanceof LoginBean) {
            if (null != firstFragment) {
                firstFragment.reload(false, "", "", "");
            }
            if (null != secondFragment) {
                secondFragment.reload(false, "", "", "");
            }

        }
    }

    /**
     * The mode is recorded even when the icon view is missing, so a click handler set later still
     * sees the latest mode.
     */
    public final void updateNewRegisterIcon(boolean show, boolean reloan) {
        reloanMode = reloan;
        if (newRegisterIcon != null) {
            if (reloan) {
                newRegisterIcon.setImageResource(R.raw.ic_new_reloan);
            } else {
                newRegisterIcon.setImageResource(R.raw.ic_new_register);
            }
            newRegisterIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void selectRightTab() {
        homeIcon.setImageResource(R.raw.main_bottom_home_unclick);
        leftIcon.setImageResource(R.raw.main_bottom_left_unclick);
        rightIcon.setImageResource(R.raw.main_bottom_right_click);
        homeTabText.setTextColor(ColorHelper.getColor(this, R.color.color_c6c6c6));
        leftTabText.setTextColor(ColorHelper.getColor(this, R.color.color_c6c6c6));
        rightTabText.setTextColor(ColorHelper.getColor(this, R.color.colorPrimary));
        viewPager.setCurrentItem(2);
    }

    /**
     * RxPermissions emits one boolean for the whole set, true only when every permission is
     * granted; that value goes into needPermissionCheck, while errors and completion are ignored.
     */
    public final void requestPermissions() {
        new RxPermissions(this)
                .request(permissions)
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSubscribe(LoadingHandle loadingHandle) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        needPermissionCheck = isGranted;
                    }
                });
    }

    public final void selectHomeTab() {
        homeIcon.setImageResource(R.raw.main_bottom_home_click);
        leftIcon.setImageResource(R.raw.main_bottom_left_unclick);
        rightIcon.setImageResource(R.raw.main_bottom_right_unclick);
        homeTabText.setTextColor(ColorHelper.getColor(this, R.color.colorPrimary));
        leftTabText.setTextColor(ColorHelper.getColor(this, R.color.color_c6c6c6));
        rightTabText.setTextColor(ColorHelper.getColor(this, R.color.color_c6c6c6));
        viewPager.setCurrentItem(0);
    }

    private void onHomeTabClick(View view) {
        selectHomeTab();
    }

    /**
     * Without a logged-in user the login screen opens whatever the URL; with one, an empty URL
     * opens nothing.
     */
    public final void openWebPage(String url, String title) {
        Intent intent;
        if (null == PreferenceStore.getInstance().getUser()) { //如果没有登录跳转到登录页面
            intent = new Intent(this, LoginActivity.class);
        } else {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            PinjamWebBean pinjamWebBean = new PinjamWebBean(url, title);
            intent = new Intent(this, SejahteraWebActivity.class);
            intent.putExtra("pinjamWebBean", pinjamWebBean);

        }
        startActivity(intent);
    }

    /**
     * Position 1 first passes an empty select index to the left fragment; any other position
     * outside 0 to 2 does nothing, and any exception is printed.
     */
    public void switchTab(int position) {
        try {
            switch (position) {
                case 0:
                    selectHomeTab();
                    break;
                case 1:
                    dispatchSecondArg("");
                    selectLeftTab();
                    break;
                case 2:
                    selectRightTab();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirming opens LauncherActivity and then ends the whole process with System.exit(0);
     * cancel only closes the prompt, and touches outside cannot close it. Setting updater here
     * also makes a later showLoadingDialog build its dialog without showing it.
     */
    public void showUpdateDialog() {
        updater = new PromptDialog(this);
        updater.build();
        updater.setOnActionListener(new PromptDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                updater.dismissDialog();

                ActivityNavigator.navigate(MainActivity.this,
                        LauncherActivity.class, null);
                System.exit(0);
            }

            @Override
            public void onCancel() {
                updater.dismissDialog();
            }
        });
        updater.setTitleText("");
        updater.setMessageText("");
        updater.setConfirmText("");
        updater.setCancelText("");
        updater.setOutsideCancelable(false);
        updater.showDialog();
    }

    /**
     * Runs from initData after the other startup requests have been sent.
     */
    public void initAfterCreate() {
        checkAppVersion();
        sendExitEvent();
        scheduleLoadingDialog();
    }

    public void startUpdateInBackground() {
        new Thread(this::startUpdateOnUi).start();
    }

    /**
     * The loader field is set even when the dialog is not shown, so onResume and onDestroy still
     * dismiss and clear it.
     */
    private void showLoadingDialog() {
        loader = new LoadingDialog(this, 1);
        loader.build();
        if (null == updater) {
            loader.showDialog();
        }
    }


    /**
     * Shows the approval popup only when first_approval is 1; the popup is built once and reused
     * on later resumes, and its clicks and events go to reportClick and reportEvent.
     */
    public final void fetchRemark() {
        Map<String, Object> map = new HashMap<>();
        map.put(SignedRequestBuilder.decryptField(""), 20);
        ApiClient.getRemark(this, map, new ApiCallback<RemarkBean>(getActivityContext(), false) {
            @Override
            public void onSuccess(RemarkBean remark) {
                if (null != remark && remark.getFirst_approval() == 1) {
                    if (null == approvalPopup) {
                        approvalPopup = new ApprovalPopup(MainActivity.this);
                        approvalPopup.build();
                        approvalPopup.setListener(new ApprovalPopup.Listener() {
                            @Override
                            public void onClick(int type) {
                                reportClick(type);
                            }

                            @Override
                            public void onEvent(int code, int type, String message) {
                                reportEvent(code, type, message);
                            }
                        });
                    }

                    approvalPopup.showPopup();
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });

    }

    /**
     * Without a logged-in user the login screen opens; with one, the index is passed to the left
     * fragment before the tab is selected so it applies when the page shows.
     */
    public void openLoggedInTab(String selectIndex) {
        if (null == PreferenceStore.getInstance().getUser()) { //如果没有登录跳转到登录页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            dispatchSecondArg(selectIndex);
            selectLeftTab();
        }
    }

    /**
     * Dropped without notice when the left fragment has not been created yet.
     */
    public final void dispatchSecondArg(String selectIndex) {
        if (secondFragment != null) {
            secondFragment.setSelectIndex(selectIndex);
        }
    }

    /**
     * 检查是否需要升级
     */
    public final void checkAppVersion() {
        // The update dialog shows only when f_type is nonzero and f_version_num is above 3: f_type
        // 1 with version 4 shows it, version 3 does not. Failures are ignored.
        ApiClient.checkVersion(this, new ApiCallback<VersionBean>(getActivityContext(), false) {
            @Override
            public void onSuccess(VersionBean version) {
                if (null != version) {
                    if (0 != version.getF_type() && (3 < version.getF_version_num())) {
                        if (null != updateDialog) {
                            updateDialog.setVersion(version);
                            updateDialog.showDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's layout space, so the bar does not shift when the
     * count drops to zero.
     */
    public void setRedDotCount(int count) {
        try {
            redDotText.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first badge's count is used; an empty or null list clears the dot, a null bean
     * leaves it as it was, and a missing count object throws and is caught. A failed request shows
     * its message as a short toast.
     */
    public void fetchRedPoint() {
        ApiClient.getRedPoint(this, new ApiCallback<RedPointBean>(getActivityContext(), false) {
            @Override
            public void onSuccess(RedPointBean bean) {
                if (null != bean) {
                    try {
                        List<RedPointBadgeBean> redPointList = bean.getRedPoint();
                        if (null != redPointList && redPointList.size() > 0) {
                            RedPointBadgeBean redPointBadgeBean = redPointList.get(0);
                            RedPointCountBean redPointCountBean = redPointBadgeBean.getRedPointBadge();
                            setRedDotCount(redPointCountBean.getRedPointCount());
                        }else{
                            setRedDotCount(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                showShortToast(msg);
            }
        });
    }

    /**
     * Schedules the loading dialog 2000 ms out only for a logged-out user whose stored launcher
     * count is at most 3; the default of 10 means an absent value schedules nothing.
     */
    public final void scheduleLoadingDialog() {
        boolean hasLoggedInUser = null != prefs.getUser();

        if (!hasLoggedInUser && prefs.get(PreferenceStore.launcherTimeKey, 10) <= 3) {
            loadingHandler.postDelayed(this::showLoadingDialog, 2000);
        }
    }

    /**
     * Sends the popup event code, type and message with a fixed value of 20; success and failure
     * are both ignored.
     */
    public final void reportEvent(int code, int type, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put(SignedRequestBuilder.decryptField(""), 20);
        map.put(SignedRequestBuilder.decryptField(""), code);
        map.put(SignedRequestBuilder.decryptField(""), type);
        map.put(SignedRequestBuilder.decryptField(""), message);

        ApiClient.postEvent(this, map, new ApiCallback<Object>(getActivityContext(), false) {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });
    }


    /**
     * Tab 0 refreshes the home fragment and tab 1 reloads the left one's data; tab 2 has no
     * refresh.
     */
    public final void notifyCurrentTabSelected() {
        switch (currentTab) {
            case 0:
                if (null != firstFragment) {
                    firstFragment.refresh();
                }
                break;

            case 1:
                if (null != secondFragment) {
                    secondFragment.queryData();
                }
                break;
        }
    }

    /**
     * 上报Host信息
     */
    public final void reportHostInfo() {
        // The stored report is posted at most once per success: an empty value skips the request,
        // success clears the stored value, and failure keeps it so the same report is sent again
        // on a later launch.
        String reportString = PreferenceStore.getInstance().get(PreferenceStore.hostReportKey, "");
        Log.e("HttpCheckUtils", "message" + reportString);
        if (TextUtils.isEmpty(reportString))
            return;

        //String转实体类
        HttpHostReportBean hostReportBean = GSON.fromJson(reportString,
                new TypeToken<HttpHostReportBean>() {
                }.getType());
        Map<String, Object> map = new HashMap<>();
        map.put(SignedRequestBuilder.decryptField(""), hostReportBean.getHost());
        map.put(SignedRequestBuilder.decryptField(""), hostReportBean.getIp());
        map.put(SignedRequestBuilder.decryptField(""), hostReportBean.getUrl());
        map.put(SignedRequestBuilder.decryptField(""), hostReportBean.getCode());
        map.put(SignedRequestBuilder.decryptField(""), hostReportBean.getMessage());
        map.put(SignedRequestBuilder.decryptField(""), hostReportBean.getStartTime());
        map.put(SignedRequestBuilder.decryptField(""), hostReportBean.getEndTime());

        ApiClient.reportHost(this, map, new ApiCallback<Object>(getActivityContext(), false) {
            @Override
            public void onSuccess(Object response) {
                Log.e("HttpCheckUtils", "onSuccess");
                PreferenceStore.getInstance().put(PreferenceStore.hostReportKey, "");
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.e("HttpCheckUtils", "onFailure" + msg);
            }
        });
    }

    /**
     * Index 0, 1 and 2 map to the home, left and right duration loggers; any other index is only
     * written to the log.
     */
    public final void logTabDuration(int index, long startTime, long endTime) {
        Log.e("xxx", String.format("index = %s , starttime = %s , endtime = %s", index, startTime, endTime));
        if (index == 0) //首页tab停留
            TabStats.logHomeDuration(startTime, endTime);
        else if (index == 1) //左侧tab停留
            TabStats.logLeftDuration(startTime, endTime);
        else if (index == 2)//右侧tab停留
            TabStats.logRightDuration(startTime, endTime);
    }
}
