package com.cyvora.sejahtera.activity;

import app.api.client.ActivityNavigator;
import app.api.client.LoanAmountPresenter;
import app.api.client.SignedRequestBuilder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.LoanAdapter;

import callback.ApiCallback;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.api.SejahteraWebActivity;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.ChooseMxqBean;
import com.cyvora.sejahtera.bean.PinjamBean;
import com.cyvora.sejahtera.bean.PinjamResultBean;
import com.cyvora.sejahtera.bean.details.DetailsBean;
import com.cyvora.sejahtera.bean.index.AppIndexBtnBean;
import com.cyvora.sejahtera.view.PPTextView;

import network.ApiClient;
import network.AppConfigs;
import network.LoanApi;

import dialog.AmountSelectorDialog;
import dialog.DaySelectorDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitTestDetailsActivity extends BaseActivity implements View.OnClickListener {
    public String productId, productRate;
    public int actualAmount, repayTotal, interestTotal;
    // busyState: pickers only open while it is 0
    public int itemPosition, orderPosition, busyState = 0;
    public LinearLayout tipsLayout;
    public TextView safeTipsView;
    public PPTextView priceLoanView, timeLoanView, totalMoneyView, currentInterestView,
            currentMoneyView, optionView, processView;
    public LoanAdapter adapter;
    public RecyclerView recyclerView;
    public Map<String, List<PinjamBean.PriceBean>> priceMap;
    public String selectedPrice, selectedTime, selectedPriceKey, statusText;
    public List<String> priceOptions, timeOptions;
    public LoanAmountPresenter loanAmountPresenter;
    public RelativeLayout couponLayout;
    public PinjamBean loanBean;
    public AppIndexBtnBean optionButton;

    public LimitTestDetailsActivity() {
        priceOptions = new ArrayList<>();
        timeOptions = new ArrayList<>();
    }

    public static String setProductId(LimitTestDetailsActivity limitDetailsActivity, String str) {
        limitDetailsActivity.productId = str;
        return str;
    }

    public static AppIndexBtnBean setOptionButton(LimitTestDetailsActivity limitTestDetailsActivity, AppIndexBtnBean appIndexBtnBean) {
        limitTestDetailsActivity.optionButton = appIndexBtnBean;
        return appIndexBtnBean;
    }

    public static LoanAdapter getAdapter(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.adapter;
    }

    public static AppIndexBtnBean getOptionButton(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.optionButton;
    }

    public static PPTextView getOptionView(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.optionView;
    }

    public static String setProductRate(LimitTestDetailsActivity limitTestDetailsActivity, String str) {
        limitTestDetailsActivity.productRate = str;
        return str;
    }

    public static int setActualAmount(LimitTestDetailsActivity limitTestDetailsActivity, int amount) {
        limitTestDetailsActivity.actualAmount = amount;
        return amount;
    }

    public static int getActualAmount(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.actualAmount;
    }

    public static int setRepayTotal(LimitTestDetailsActivity limitTestDetailsActivity, int amount) {
        limitTestDetailsActivity.repayTotal = amount;
        return amount;
    }

    public static int getRepayTotal(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.repayTotal;
    }

    public static int setInterestTotal(LimitTestDetailsActivity limitTestDetailsActivity, int amount) {
        limitTestDetailsActivity.interestTotal = amount;
        return amount;
    }

    public static PPTextView getTotalMoneyView(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.totalMoneyView;
    }

    public static int getInterestTotal(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.interestTotal;
    }

    public static PPTextView getCurrentInterestView(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.currentInterestView;
    }

    public static PPTextView getCurrentMoneyView(LimitTestDetailsActivity limitTestDetailsActivity) {
        return limitTestDetailsActivity.currentMoneyView;
    }

    @Override
    public void onSafeHomeLoaded(String str) {
        super.onSafeHomeLoaded(str);
        try {
            this.tipsLayout.setVisibility(!TextUtils.isEmpty(str) ? View.VISIBLE : View.GONE);
            this.safeTipsView.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyCoupon(ChooseMxqBean chooseMxqBean) {
        if (chooseMxqBean == null) {
            return;
        }
        String couponId = chooseMxqBean.getCoupon_id();
        HashMap hashMap = new HashMap();
        hashMap.put(SignedRequestBuilder.decryptField(""), this.productId);
        hashMap.put(SignedRequestBuilder.decryptField(""), couponId);
        LoanApi.chooseCoupon(this, SignedRequestBuilder.buildSignedRequest(hashMap), new ApiCallback<String>(getActivityContext()) {
            @Override
            public void onSuccess(String str) {
            }

            @Override
            public void onFailure(Throwable e, String str) {
                showShortToast(str);
            }
        });
    }

    public final void cancelCoupon(ChooseMxqBean chooseMxqBean) {
        if (chooseMxqBean == null) {
            return;
        }
        String couponId = chooseMxqBean.getCoupon_id();
        HashMap hashMap = new HashMap();
        hashMap.put(SignedRequestBuilder.decryptField(""), this.productId);
        hashMap.put(SignedRequestBuilder.decryptField(""), couponId);
        LoanApi.cancelCoupon(this, SignedRequestBuilder.buildSignedRequest(hashMap), new ApiCallback<String>(getActivityContext()) {
            @Override
            public void onSuccess(String str) {
            }

            @Override
            public void onFailure(Throwable e, String str) {
                showShortToast(str);
            }
        });
    }

    // Rebuilds the amount list and, for the selected amount, the sorted list of day options
    public final void updatePriceOptions() {
        List<PinjamBean.PriceBean> list = priceMap.get(selectedPriceKey);
        priceOptions.clear();
        for (int i = 0; i < list.size(); i++) {
            PinjamBean.PriceBean priceBean = list.get(i);
            String intString = toIntString(priceBean.getPrice());
            priceOptions.add(intString);
            if (selectedPrice.equals(intString)) {
                List<PinjamBean.PriceBean.TimeBean> time = priceBean.getTime();
                timeOptions.clear();
                for (PinjamBean.PriceBean.TimeBean timeBean : time) {
                    int timeMin = Integer.parseInt(toIntString(timeBean.getTime_min()));
                    int timeMax = Integer.parseInt(toIntString(timeBean.getTime_max()));
                    if (timeMin != timeMax) {
                        int day = timeMin;
                        while (day <= timeMax) {
                            timeOptions.add(toIntString(String.valueOf(day)));
                            day++;
                        }
                    } else {
                        timeOptions.add(String.valueOf(timeMax));
                    }
                }
                Collections.sort(timeOptions,  (s1, s2)
                        ->  compareNumeric(s1, s2));
            }
        }
    }

    public final void refreshSelections() {
        updatePriceOptions();
        if (priceOptions.contains(selectedPrice)) {
            selectedPrice = toIntString(selectedPrice);
        } else {
            selectedPrice = priceOptions.get(0);
            updatePriceOptions();
        }
        selectedTime = timeOptions.contains(selectedTime) ? toIntString(selectedTime) : timeOptions.get(0);
    }

    public final void loadLoanResult(String str, String str2, String str3) {
        HashMap hashMap = new HashMap();
        hashMap.put(SignedRequestBuilder.decryptField(""), str);
        hashMap.put(SignedRequestBuilder.decryptField(""), str2);
        hashMap.put(SignedRequestBuilder.decryptField(""), str3);
        LoanApi.calculateLoan(this, SignedRequestBuilder.buildSignedRequest(hashMap), new ApiCallback<PinjamResultBean>(getActivityContext()) {
            @Override
            public void onSuccess(PinjamResultBean pinjamResultBean) {
                LimitTestDetailsActivity.setInterestTotal(LimitTestDetailsActivity.this, pinjamResultBean.getInterest_total_amount());
                LimitTestDetailsActivity.setRepayTotal(LimitTestDetailsActivity.this, pinjamResultBean.getRepay_total_amount());
                LimitTestDetailsActivity.setActualAmount(LimitTestDetailsActivity.this, pinjamResultBean.getActual_amount());
                LimitTestDetailsActivity.setProductRate(LimitTestDetailsActivity.this, pinjamResultBean.getProduct_rate());
                PPTextView currentMoneyView = LimitTestDetailsActivity.getCurrentMoneyView(LimitTestDetailsActivity.this);
                currentMoneyView.setText(LimitTestDetailsActivity.formatRes(LimitTestDetailsActivity.this.getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(LimitTestDetailsActivity.getActualAmount(LimitTestDetailsActivity.this)))));
                PPTextView totalMoneyView = LimitTestDetailsActivity.getTotalMoneyView(LimitTestDetailsActivity.this);
                totalMoneyView.setText(LimitTestDetailsActivity.formatRes(LimitTestDetailsActivity.this.getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(LimitTestDetailsActivity.getRepayTotal(LimitTestDetailsActivity.this)))));
                PPTextView currentInterestView = LimitTestDetailsActivity.getCurrentInterestView(LimitTestDetailsActivity.this);
                currentInterestView.setText(LimitTestDetailsActivity.formatRes(LimitTestDetailsActivity.this.getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(LimitTestDetailsActivity.getInterestTotal(LimitTestDetailsActivity.this)))));
            }

            @Override
            public void onFailure(Throwable e, String str) {
                showShortToast(str);
            }
        });
    }

    public final void loadDetails() {
        loadSafeTips();
        ApiClient.getDetails(this, new ApiCallback<DetailsBean>(getActivityContext()) {
            @Override
            public void onSuccess(DetailsBean detailsBean) {
                if (detailsBean != null) {
                    LimitTestDetailsActivity.setProductId(LimitTestDetailsActivity.this, detailsBean.getProduct_id());
                    loadProduct();
                    LimitTestDetailsActivity.setOptionButton(LimitTestDetailsActivity.this, detailsBean.getSubmit_state());
                    LimitTestDetailsActivity.getAdapter(LimitTestDetailsActivity.this).setProcess(detailsBean.getProcess());
                    if (LimitTestDetailsActivity.getOptionButton(LimitTestDetailsActivity.this) != null) {
                        LimitTestDetailsActivity.getOptionView(LimitTestDetailsActivity.this).setText(LimitTestDetailsActivity.getOptionButton(LimitTestDetailsActivity.this).getMsg());
                        LimitTestDetailsActivity.getOptionView(LimitTestDetailsActivity.this).setBackgroundResource(LimitTestDetailsActivity.getOptionButton(LimitTestDetailsActivity.this).getClick() == 1 ? R.drawable.shape_btn_main : R.drawable.shape_btn_gary_main);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String str) {
                showShortToast(str);
            }
        });
    }

    // Loads the product behind the test for the amount and term pickers
    public final void loadProduct() {
        if (this.prefs.getUser() == null) {
            this.loanAmountPresenter.loadProduct(this.productId);
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put(SignedRequestBuilder.decryptField(""), this.productId);
        LoanApi.getLoanDetails(this, SignedRequestBuilder.buildSignedRequest(hashMap), new ApiCallback<PinjamBean>(getActivityContext()) {
            @Override
            public void onSuccess(PinjamBean pinjamBean) {
                if (pinjamBean == null || pinjamBean.getPrice() == null || pinjamBean.getPrice().isEmpty()) {
                    return;
                }
                loanBean = pinjamBean;
                priceMap = LoanAmountPresenter.groupPrices(pinjamBean.getPrice());
                selectedPriceKey = LoanAmountPresenter.firstType(pinjamBean.getBorrowing_type(), priceMap);
                if (selectedPrice == null || !TextUtils.isEmpty(pinjamBean.getApplication_amount())) {
                    selectedPrice = toIntString(pinjamBean.getApplication_amount());
                }
                if (!TextUtils.isEmpty(pinjamBean.getApplication_term())) {
                    selectedTime = toIntString(pinjamBean.getApplication_term());
                }
                updateViews();
            }

            @Override
            public void onFailure(Throwable e, String str) {
                showShortToast(str);
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_limit_test_details);
        findViewById(R.id.ic_back).setOnClickListener(view -> onBackClick(view));
        PPTextView titleView = (PPTextView) findViewById(R.id.tv_title);
        this.priceLoanView = (PPTextView) findViewById(R.id.tv_price_loan);
        this.timeLoanView = (PPTextView) findViewById(R.id.tv_time_loan);
        this.totalMoneyView = (PPTextView) findViewById(R.id.tv_total_money);
        this.currentInterestView = (PPTextView) findViewById(R.id.tv_current_interest);
        this.currentMoneyView = (PPTextView) findViewById(R.id.tv_current_money);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview_loan);
        this.optionView = (PPTextView) findViewById(R.id.tv_option_loan);
        this.couponLayout = (RelativeLayout) findViewById(R.id.ll_choose_coupon);
        PPTextView couponNumView = (PPTextView) findViewById(R.id.tv_coupon_num);
        PPTextView couponDescriptionView = (PPTextView) findViewById(R.id.tv_coupon_description);
        PPTextView noticeView = (PPTextView) findViewById(R.id.tv_notice_loan);
        this.tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        this.safeTipsView = (TextView) findViewById(R.id.tv_safe_tips);
        PPTextView processTextView = (PPTextView) findViewById(R.id.tv_proses_peminjaman);
        this.processView = processTextView;
        processTextView.setText(formatText(this, "", getString(R.string.aareach_amount)));
        this.priceLoanView.setOnClickListener(this);
        this.timeLoanView.setOnClickListener(this);
        this.optionView.setOnClickListener(this);
        this.couponLayout.setOnClickListener(this);
        this.loanAmountPresenter = new LoanAmountPresenter(this, this.priceLoanView, this.timeLoanView, this.currentMoneyView, this.totalMoneyView, this.currentInterestView);
    }

    @Override
    public void initData() {
        if (getIntent().getExtras() != null) {
            this.productId = getIntent().getExtras().getString("pid");
            this.itemPosition = getIntent().getExtras().getInt("position");
            this.orderPosition = getIntent().getExtras().getInt("order_position");
        }
    }

    @Override
    public void bindListeners() {
        this.adapter = new LoanAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false));
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void openLoanWeb(String str) {
        if (ActivityNavigator.isFastClick()) {
            return;
        }
        if (this.prefs.getUser() == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), 1000);
        } else if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(this.productId)) {
            PinjamWebBean pinjamWebBean = new PinjamWebBean(AppConfigs.ServerConfig.getConfig().getBaseUrl() + str, this.productId);
            pinjamWebBean.setPosition(this.itemPosition);
            pinjamWebBean.setOrderPosition(this.orderPosition);
            Intent intent = new Intent(this, SejahteraWebActivity.class);
            intent.putExtra("pinjamWebBean", pinjamWebBean);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1000 && resultCode == -1) {
            loadDetails();
        }
        if (requestCode == 1001 && resultCode == 2001) {
            applyCoupon((ChooseMxqBean) intent.getSerializableExtra("choise_coupon"));
        }
        if (requestCode == 1001 && resultCode == 2002) {
            cancelCoupon((ChooseMxqBean) intent.getSerializableExtra("un_choise_coupon"));
        }
    }

    public final void updateViews() {
        refreshSelections();
        String str = this.selectedPrice;
        if (str == null || TextUtils.isEmpty(str)) {
            str = "0";
        }
        String str2 = this.selectedTime;
        if (str2 == null || TextUtils.isEmpty(str2)) {
            str2 = "";
        }
        this.priceLoanView.setText(formatRes(getActivityContext(), R.string.b_text_format_rp, formatAmount(str)));
        this.timeLoanView.setText(formatRes(getActivityContext(), R.string.b_text_format_days, str2));
        loadLoanResult(this.loanBean.getAppid(), str, str2);
    }

    private void onPriceSelected(String str) {
        this.selectedPrice = digitsOnly(str);
        updateViews();
    }

    private void onTimeSelected(String str) {
        this.selectedTime = toIntString(digitsOnly(str));
        updateViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_coupon:
                Intent intent = new Intent(getActivityContext(), ChooseMxqActivity.class);
                intent.putExtra("appid", this.productId);
                startActivityForResult(intent, 1001);
                return;
            case R.id.tv_option_loan:
                AppIndexBtnBean appIndexBtnBean = this.optionButton;
                if (appIndexBtnBean != null && appIndexBtnBean.getClick() == 1) {
                    openLoanWeb(this.optionButton.getUrl());
                    return;
                }
                return;
            case R.id.tv_price_loan:
                if (this.busyState == 0) {
                    if (this.prefs.getUser() == null) {
                        this.loanAmountPresenter.showAmountPicker();
                        return;
                    } else {
                        showPricePicker();
                        return;
                    }
                } else {
                    return;
                }
            case R.id.tv_time_loan:
                if (this.busyState == 0) {
                    if (this.prefs.getUser() == null) {
                        this.loanAmountPresenter.showDayPicker();
                        return;
                    } else {
                        showTimePicker();
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    public static int compareNumeric(String str, String str2) {
        return Integer.parseInt(str) - Integer.parseInt(str2);
    }

    public static String toIntString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return String.valueOf((int) Math.rint(Double.parseDouble(str)));
        } catch (Exception e) {
            return str;
        }
    }

    public static String digitsOnly(String str) {
        String trim = str.trim();
        String digits = "";
        if (trim == null || "".equals(trim)) {
            return digits;
        }
        for (int i = 0; i < trim.length(); i++) {
            if (trim.charAt(i) >= '0' && trim.charAt(i) <= '9') {
                digits = digits + trim.charAt(i);
            }
        }
        return digits;
    }

    public static String formatDecimal(String str, BigDecimal bigDecimal) {
        return new DecimalFormat(str).format(bigDecimal);
    }

    public static String formatRes(Context context, int resId, String str) {
        return context != null ? String.format(SignedRequestBuilder.decryptField(context.getResources().getString(resId)), new Object[]{TextUtils.isEmpty(str) ? "null" : str}) : "";
    }

    public static String formatText(Context context, String str, String str2) {
        return context != null ? String.format(SignedRequestBuilder.decryptField(str), new Object[]{TextUtils.isEmpty(str2) ? "null" : str2}) : "";
    }

    // Groups thousands with dots, e.g. 1500000 -> 1.500.000
    public static String formatAmount(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.length() <= 3) {
            return str;
        }
        BigDecimal bigDecimal = new BigDecimal(str);
        try {
            return formatDecimal(",###,###", bigDecimal).replaceAll(",", ".");
        } catch (Exception e) {
            return str;
        }
    }

    public final void showPricePicker() {
        AmountSelectorDialog amountDialog = new AmountSelectorDialog(this, (str) -> onPriceSelected(str));
        amountDialog.init();
        amountDialog.setData(priceOptions, selectedPrice);
        amountDialog.showDialog();
    }

    public final void showTimePicker() {
        DaySelectorDialog dayDialog = new DaySelectorDialog(this, (str) -> onTimeSelected(str));
        dayDialog.init();
        dayDialog.setData(timeOptions, selectedTime);
        dayDialog.showDialog();
    }
}
