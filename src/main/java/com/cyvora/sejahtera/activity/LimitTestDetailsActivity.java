/*
 * Drives a loan-limit details screen: it loads the user's test details, then the linked product,
 * lets the user pick an amount and a term, and shows the server-calculated received amount,
 * repayment total and interest. On each resume, loadDetails stores the product id and the action
 * button, then calls loadProduct. For a logged-in user, loadProduct fills the price map and
 * selection and calls updateViews, which reconciles the selection through refreshSelections and
 * then requests the calculation in loadLoanResult. When no user is stored, loadProduct and the
 * pickers go to LoanAmountPresenter instead. Coupon and login screens report back through
 * onActivityResult with request codes 1001 and 1000.
 */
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
    /**
     * Product id comes first from the "pid" intent extra and is then replaced by the id returned
     * with the details; productRate is stored from each calculation result.
     */
    public String productId, productRate;
    /**
     * Latest calculation result in whole currency units, copied from PinjamResultBean before being
     * shown.
     */
    public int actualAmount, repayTotal, interestTotal;
    // busyState: pickers only open while it is 0
    public int itemPosition, orderPosition, busyState = 0;
    public LinearLayout tipsLayout;
    public TextView safeTipsView;
    public PPTextView priceLoanView, timeLoanView, totalMoneyView, currentInterestView,
            currentMoneyView, optionView, processView;
    public LoanAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Price beans grouped by LoanAmountPresenter.groupPrices; selectedPriceKey picks the group
     * that updatePriceOptions reads.
     */
    public Map<String, List<PinjamBean.PriceBean>> priceMap;
    /**
     * selectedPrice and selectedTime hold plain integer strings without separators, so they can be
     * matched against priceOptions and timeOptions.
     */
    public String selectedPrice, selectedTime, selectedPriceKey, statusText;
    /**
     * Picker choices rebuilt by updatePriceOptions; timeOptions always belongs to the amount
     * currently in selectedPrice.
     */
    public List<String> priceOptions, timeOptions;
    public LoanAmountPresenter loanAmountPresenter;
    public RelativeLayout couponLayout;
    /**
     * Last product response; updateViews reads its app id, so it must be set before any picker
     * selection triggers a recalculation.
     */
    public PinjamBean loanBean;
    /**
     * Submit-state button from the details response; its click value gates both the button's look
     * and its action.
     */
    public AppIndexBtnBean optionButton;

    /**
     * The option lists are created once here and then only cleared and refilled, so the dialogs
     * and the presenter keep the same list objects.
     */
    public LimitTestDetailsActivity() {
        priceOptions = new ArrayList<>();
        timeOptions = new ArrayList<>();
    }

    /**
     * These static setters and getters give the anonymous API callbacks access to the activity's
     * fields; each setter returns the value it stored.
     */
    public static String setProductId(LimitTestDetailsActivity limitTestDetailsActivity, String productId) {
        limitTestDetailsActivity.productId = productId;
        return productId;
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

    public static String setProductRate(LimitTestDetailsActivity limitTestDetailsActivity, String rate) {
        limitTestDetailsActivity.productRate = rate;
        return rate;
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

    /**
     * Shows the tips row only for non-empty text; any exception while updating the views is
     * printed and swallowed.
     */
    @Override
    public void onSafeHomeLoaded(String tips) {
        super.onSafeHomeLoaded(tips);
        try {
            this.tipsLayout.setVisibility(!TextUtils.isEmpty(tips) ? View.VISIBLE : View.GONE);
            this.safeTipsView.setText(tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyCoupon(ChooseMxqBean chooseMxqBean) {
        // A coupon result without the expected extra arrives here as null and is ignored.
        if (chooseMxqBean == null) {
            return;
        }
        String couponId = chooseMxqBean.getCoupon_id();
        HashMap params = new HashMap();
        // Keys come from SignedRequestBuilder.decryptField, and buildSignedRequest turns the map
        // into the request body; the product id and coupon id are the two values.
        params.put(SignedRequestBuilder.decryptField(""), this.productId);
        params.put(SignedRequestBuilder.decryptField(""), couponId);
        // Success is ignored and the screen is not recalculated; only a failure message is shown
        // as a toast.
        LoanApi.chooseCoupon(this, SignedRequestBuilder.buildSignedRequest(params), new ApiCallback<String>(getActivityContext()) {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable e, String message) {
                showShortToast(message);
            }
        });
    }

    /**
     * Mirror of applyCoupon with the same parameters, sent to the cancel endpoint when the coupon
     * screen returns result code 2002.
     */
    public final void cancelCoupon(ChooseMxqBean chooseMxqBean) {
        if (chooseMxqBean == null) {
            return;
        }
        String couponId = chooseMxqBean.getCoupon_id();
        HashMap params = new HashMap();
        params.put(SignedRequestBuilder.decryptField(""), this.productId);
        params.put(SignedRequestBuilder.decryptField(""), couponId);
        LoanApi.cancelCoupon(this, SignedRequestBuilder.buildSignedRequest(params), new ApiCallback<String>(getActivityContext()) {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable e, String message) {
                showShortToast(message);
            }
        });
    }

    // Rebuilds the amount list and, for the selected amount, the sorted list of day options
    public final void updatePriceOptions() {
        // Assumes selectedPrice is non-null and that selectedPriceKey names a group in priceMap;
        // loadProduct ensures both before the first call.
        List<PinjamBean.PriceBean> prices = priceMap.get(selectedPriceKey);
        priceOptions.clear();
        for (int i = 0; i < prices.size(); i++) {
            PinjamBean.PriceBean priceBean = prices.get(i);
            String price = toIntString(priceBean.getPrice());
            priceOptions.add(price);
            // Prices are compared after toIntString, so a server value of "1500000.0" matches a
            // selection of "1500000".
            if (selectedPrice.equals(price)) {
                List<PinjamBean.PriceBean.TimeBean> times = priceBean.getTime();
                // timeOptions is cleared only when a price matches; if none matches, the previous
                // day list stays until refreshSelections picks a new amount and runs this again.
                timeOptions.clear();
                for (PinjamBean.PriceBean.TimeBean timeBean : times) {
                    int timeMin = Integer.parseInt(toIntString(timeBean.getTime_min()));
                    int timeMax = Integer.parseInt(toIntString(timeBean.getTime_max()));
                    // A range expands to every day inclusive, e.g. min 7 and max 14 give eight
                    // entries 7 through 14; equal bounds give one entry.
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
                // Numeric sort so that "14" comes after "7"; a plain string sort would place "14"
                // before "7".
                Collections.sort(timeOptions,  (s1, s2)
                        ->  compareNumeric(s1, s2));
            }
        }
    }

    /**
     * Brings the selection into line with the current options, e.g. a stored amount of "" or one
     * the product no longer offers falls back to the first amount.
     */
    public final void refreshSelections() {
        updatePriceOptions();
        if (priceOptions.contains(selectedPrice)) {
            selectedPrice = toIntString(selectedPrice);
        } else {
            // The day list must be rebuilt for the new amount before selectedTime is checked
            // against it.
            selectedPrice = priceOptions.get(0);
            updatePriceOptions();
        }
        // A term not offered for this amount falls back to the shortest day, since timeOptions is
        // sorted ascending.
        selectedTime = timeOptions.contains(selectedTime) ? toIntString(selectedTime) : timeOptions.get(0);
    }

    /**
     * Asks the server to price the chosen amount and term for the given app id; the three values
     * are the only inputs.
     */
    public final void loadLoanResult(String appId, String price, String days) {
        HashMap params = new HashMap();
        params.put(SignedRequestBuilder.decryptField(""), appId);
        params.put(SignedRequestBuilder.decryptField(""), price);
        params.put(SignedRequestBuilder.decryptField(""), days);
        LoanApi.calculateLoan(this, SignedRequestBuilder.buildSignedRequest(params), new ApiCallback<PinjamResultBean>(getActivityContext()) {
            @Override
            public void onSuccess(PinjamResultBean pinjamResultBean) {
                // The three amounts are stored first and then read back through the getters, so
                // the fields and the views show the same numbers.
                LimitTestDetailsActivity.setInterestTotal(LimitTestDetailsActivity.this, pinjamResultBean.getInterest_total_amount());
                LimitTestDetailsActivity.setRepayTotal(LimitTestDetailsActivity.this, pinjamResultBean.getRepay_total_amount());
                LimitTestDetailsActivity.setActualAmount(LimitTestDetailsActivity.this, pinjamResultBean.getActual_amount());
                LimitTestDetailsActivity.setProductRate(LimitTestDetailsActivity.this, pinjamResultBean.getProduct_rate());
                LimitTestDetailsActivity.getCurrentMoneyView(LimitTestDetailsActivity.this).setText(LimitTestDetailsActivity.formatRes(LimitTestDetailsActivity.this.getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(LimitTestDetailsActivity.getActualAmount(LimitTestDetailsActivity.this)))));
                LimitTestDetailsActivity.getTotalMoneyView(LimitTestDetailsActivity.this).setText(LimitTestDetailsActivity.formatRes(LimitTestDetailsActivity.this.getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(LimitTestDetailsActivity.getRepayTotal(LimitTestDetailsActivity.this)))));
                LimitTestDetailsActivity.getCurrentInterestView(LimitTestDetailsActivity.this).setText(LimitTestDetailsActivity.formatRes(LimitTestDetailsActivity.this.getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(LimitTestDetailsActivity.getInterestTotal(LimitTestDetailsActivity.this)))));
            }

            @Override
            public void onFailure(Throwable e, String message) {
                showShortToast(message);
            }
        });
    }

    /**
     * Called on every resume and after a successful login, so the button, the process list and the
     * product are refetched each time the screen returns.
     */
    public final void loadDetails() {
        loadSafeTips();
        ApiClient.getDetails(this, new ApiCallback<DetailsBean>(getActivityContext()) {
            @Override
            public void onSuccess(DetailsBean detailsBean) {
                if (detailsBean != null) {
                    // The product id must be stored before loadProduct, which reads it for its
                    // request.
                    LimitTestDetailsActivity.setProductId(LimitTestDetailsActivity.this, detailsBean.getProduct_id());
                    loadProduct();
                    LimitTestDetailsActivity.setOptionButton(LimitTestDetailsActivity.this, detailsBean.getSubmit_state());
                    // Uses the adapter created in bindListeners.
                    LimitTestDetailsActivity.getAdapter(LimitTestDetailsActivity.this).setProcess(detailsBean.getProcess());
                    if (LimitTestDetailsActivity.getOptionButton(LimitTestDetailsActivity.this) != null) {
                        LimitTestDetailsActivity.getOptionView(LimitTestDetailsActivity.this).setText(LimitTestDetailsActivity.getOptionButton(LimitTestDetailsActivity.this).getMsg());
                        // A click value of 1 gives the main button style and anything else the
                        // grey one, the same test onClick uses before opening the web page.
                        LimitTestDetailsActivity.getOptionView(LimitTestDetailsActivity.this).setBackgroundResource(LimitTestDetailsActivity.getOptionButton(LimitTestDetailsActivity.this).getClick() == 1 ? R.drawable.shape_btn_main : R.drawable.shape_btn_gary_main);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                showShortToast(message);
            }
        });
    }

    // Loads the product behind the test for the amount and term pickers
    public final void loadProduct() {
        // Without a logged-in user, the presenter loads the product and drives the views given to
        // it in initView, and this activity's lists stay empty.
        if (this.prefs.getUser() == null) {
            this.loanAmountPresenter.loadProduct(this.productId);
            return;
        }
        HashMap params = new HashMap();
        params.put(SignedRequestBuilder.decryptField(""), this.productId);
        LoanApi.getLoanDetails(this, SignedRequestBuilder.buildSignedRequest(params), new ApiCallback<PinjamBean>(getActivityContext()) {
            @Override
            public void onSuccess(PinjamBean pinjamBean) {
                // An empty price list leaves the previous state and views untouched.
                if (pinjamBean == null || pinjamBean.getPrice() == null || pinjamBean.getPrice().isEmpty()) {
                    return;
                }
                loanBean = pinjamBean;
                priceMap = LoanAmountPresenter.groupPrices(pinjamBean.getPrice());
                selectedPriceKey = LoanAmountPresenter.firstType(pinjamBean.getBorrowing_type(), priceMap);
                // The server's application amount overrides any user choice when it is present;
                // with no previous choice, an empty value gives "", which refreshSelections then
                // replaces with the first amount.
                if (selectedPrice == null || !TextUtils.isEmpty(pinjamBean.getApplication_amount())) {
                    selectedPrice = toIntString(pinjamBean.getApplication_amount());
                }
                // The term is overridden only when the server sends one; otherwise the previous
                // choice is kept, if refreshSelections still finds it offered.
                if (!TextUtils.isEmpty(pinjamBean.getApplication_term())) {
                    selectedTime = toIntString(pinjamBean.getApplication_term());
                }
                updateViews();
            }

            @Override
            public void onFailure(Throwable e, String message) {
                showShortToast(message);
            }
        });
    }

    /**
     * Binds the views and routes the two pickers, the action button and the coupon row to onClick;
     * the presenter gets the same five views that loadLoanResult updates.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_limit_test_details);
        findViewById(R.id.ic_back).setOnClickListener(view -> onBackClick(view));
        PPTextView titleView = findViewById(R.id.tv_title);
        this.priceLoanView = findViewById(R.id.tv_price_loan);
        this.timeLoanView = findViewById(R.id.tv_time_loan);
        this.totalMoneyView = findViewById(R.id.tv_total_money);
        this.currentInterestView = findViewById(R.id.tv_current_interest);
        this.currentMoneyView = findViewById(R.id.tv_current_money);
        this.recyclerView = findViewById(R.id.recyclerview_loan);
        this.optionView = findViewById(R.id.tv_option_loan);
        this.couponLayout = findViewById(R.id.ll_choose_coupon);
        PPTextView couponNumView = findViewById(R.id.tv_coupon_num);
        PPTextView couponDescriptionView = findViewById(R.id.tv_coupon_description);
        PPTextView noticeView = findViewById(R.id.tv_notice_loan);
        this.tipsLayout = findViewById(R.id.ll_tips);
        this.safeTipsView = findViewById(R.id.tv_safe_tips);
        this.processView = findViewById(R.id.tv_proses_peminjaman);
        // The process label is built through formatText, with the string resource as the value.
        this.processView.setText(formatText(this, "", getString(R.string.aareach_amount)));
        this.priceLoanView.setOnClickListener(this);
        this.timeLoanView.setOnClickListener(this);
        this.optionView.setOnClickListener(this);
        this.couponLayout.setOnClickListener(this);
        this.loanAmountPresenter = new LoanAmountPresenter(this, this.priceLoanView, this.timeLoanView, this.currentMoneyView, this.totalMoneyView, this.currentInterestView);
    }

    @Override
    public void initData() {
        // The extras are optional; without them the product id stays null until loadDetails
        // returns one.
        if (getIntent().getExtras() != null) {
            this.productId = getIntent().getExtras().getString("pid");
            this.itemPosition = getIntent().getExtras().getInt("position");
            this.orderPosition = getIntent().getExtras().getInt("order_position");
        }
    }

    /**
     * Creates the process list adapter; nested scrolling and focus are turned off so the list
     * scrolls with the page.
     */
    @Override
    public void bindListeners() {
        this.adapter = new LoanAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false));
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Opens a server page for the current product, or the login screen first when no user is
     * stored.
     */
    public void openLoanWeb(String path) {
        // Repeated taps within ActivityNavigator's fast-click window are dropped.
        if (ActivityNavigator.isFastClick()) {
            return;
        }
        // Request code 1000 is matched in onActivityResult, which reloads the details after a
        // successful login.
        if (this.prefs.getUser() == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), 1000);
        } else if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(this.productId)) {
            // The page address is the configured base URL followed by the path from the button.
            PinjamWebBean pinjamWebBean = new PinjamWebBean(AppConfigs.ServerConfig.getConfig().getBaseUrl() + path, this.productId);
            pinjamWebBean.setPosition(this.itemPosition);
            pinjamWebBean.setOrderPosition(this.orderPosition);
            Intent intent = new Intent(this, SejahteraWebActivity.class);
            intent.putExtra("pinjamWebBean", pinjamWebBean);
            startActivity(intent);
        }
    }

    /**
     * Reloading here keeps the screen current after returning from the web page or the coupon
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled login leaves the screen as it is.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            loadDetails();
        }
        // The coupon screen uses request code 1001 and reports a chosen coupon with 2001 and a
        // removed one with 2002, each under its own extra key.
        if (requestCode == 1001 && resultCode == 2001) {
            applyCoupon((ChooseMxqBean) intent.getSerializableExtra("choise_coupon"));
        }
        if (requestCode == 1001 && resultCode == 2002) {
            cancelCoupon((ChooseMxqBean) intent.getSerializableExtra("un_choise_coupon"));
        }
    }

    /**
     * Reconciles the selection, shows it, and then requests the calculation; needs loanBean from a
     * successful loadProduct.
     */
    public final void updateViews() {
        refreshSelections();
        String price = this.selectedPrice;
        // An empty amount is shown and sent as "0", while an empty term is sent as an empty
        // string.
        if (price == null || TextUtils.isEmpty(price)) {
            price = "0";
        }
        String days = this.selectedTime;
        if (days == null || TextUtils.isEmpty(days)) {
            days = "";
        }
        this.priceLoanView.setText(formatRes(getActivityContext(), R.string.b_text_format_rp, formatAmount(price)));
        this.timeLoanView.setText(formatRes(getActivityContext(), R.string.b_text_format_days, days));
        loadLoanResult(this.loanBean.getAppid(), price, days);
    }

    /**
     * The dialog returns display text; digitsOnly strips separators and labels, so "1.500.000"
     * becomes "1500000".
     */
    private void onPriceSelected(String selection) {
        this.selectedPrice = digitsOnly(selection);
        updateViews();
    }

    /**
     * The term is also passed through toIntString so that it matches the entries in timeOptions.
     */
    private void onTimeSelected(String selection) {
        this.selectedTime = toIntString(digitsOnly(selection));
        updateViews();
    }

    /**
     * The amount and term pickers open only while busyState is 0, and the other cases end without
     * action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The product id is passed to the coupon screen under the "appid" key.
            case R.id.ll_choose_coupon:
                Intent intent = new Intent(getActivityContext(), ChooseMxqActivity.class);
                intent.putExtra("appid", this.productId);
                startActivityForResult(intent, 1001);
                return;
            case R.id.tv_option_loan:
                // Only a button with a click value of 1 opens its URL; a missing or greyed button
                // does nothing.
                AppIndexBtnBean button = this.optionButton;
                if (button != null && button.getClick() == 1) {
                    openLoanWeb(this.optionButton.getUrl());
                    return;
                }
                return;
            case R.id.tv_price_loan:
                // Logged-out users get the presenter's picker and logged-in users get the local
                // dialogs backed by priceOptions and timeOptions.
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

    /**
     * Works on integer strings only, which is what updatePriceOptions puts into timeOptions.
     */
    public static int compareNumeric(String first, String second) {
        return Integer.parseInt(first) - Integer.parseInt(second);
    }

    /**
     * Turns a numeric string into a whole-number string; an empty input gives "", and unparsable
     * text is returned unchanged.
     */
    public static String toIntString(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            // Math.rint rounds halves to the even neighbour, so "7.5" gives "8" but "6.5" gives
            // "6".
            return String.valueOf((int) Math.rint(Double.parseDouble(number)));
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * Keeps only the ASCII digits, e.g. "14 Hari" becomes "14" and text without digits becomes "".
     */
    public static String digitsOnly(String text) {
        String trimmed = text.trim();
        String digits = "";
        if (trimmed == null || "".equals(trimmed)) {
            return digits;
        }
        for (int i = 0; i < trimmed.length(); i++) {
            if (trimmed.charAt(i) >= '0' && trimmed.charAt(i) <= '9') {
                digits = digits + trimmed.charAt(i);
            }
        }
        return digits;
    }

    /**
     * Formats with the pattern using the default locale's symbols.
     */
    public static String formatDecimal(String pattern, BigDecimal value) {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * The resource text is passed through decryptField before use as the format; an empty value is
     * inserted as the literal text "null", and a null context gives "".
     */
    public static String formatRes(Context context, int resId, String value) {
        return context != null ? String.format(SignedRequestBuilder.decryptField(context.getResources().getString(resId)), TextUtils.isEmpty(value) ? "null" : value) : "";
    }

    /**
     * Same as formatRes, but takes the format string directly instead of a resource id.
     */
    public static String formatText(Context context, String format, String value) {
        return context != null ? String.format(SignedRequestBuilder.decryptField(format), TextUtils.isEmpty(value) ? "null" : value) : "";
    }

    // Groups thousands with dots, e.g. 1500000 -> 1.500.000
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return amount;
        }
        // Values of up to three characters need no grouping and skip the BigDecimal parse.
        if (amount.length() <= 3) {
            return amount;
        }
        BigDecimal value = new BigDecimal(amount);
        try {
            // The pattern groups in threes; commas the locale produces become dots, and a locale
            // that already groups with dots passes through unchanged.
            return formatDecimal(",###,###", value).replaceAll(",", ".");
        } catch (Exception e) {
            return amount;
        }
    }

    /**
     * Built on each tap; the current selection is handed in so the dialog can start on it, and the
     * choice comes back through onPriceSelected.
     */
    public final void showPricePicker() {
        AmountSelectorDialog amountDialog = new AmountSelectorDialog(this, (selection) -> onPriceSelected(selection));
        amountDialog.init();
        amountDialog.setData(priceOptions, selectedPrice);
        amountDialog.showDialog();
    }

    /**
     * Shows only the days for the current amount, as rebuilt by the last updatePriceOptions, and
     * returns the choice through onTimeSelected.
     */
    public final void showTimePicker() {
        DaySelectorDialog dayDialog = new DaySelectorDialog(this, (selection) -> onTimeSelected(selection));
        dayDialog.init();
        dayDialog.setData(timeOptions, selectedTime);
        dayDialog.showDialog();
    }
}
