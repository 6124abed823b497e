/*
 * Shows one loan product's details and lets the user pick an amount and a term, then opens a web
 * page to borrow. initData reads the product id from the intent and loads the details.
 * applyLoanBean builds the coupon area, the process list and the amount and term options from
 * those details. Each change of amount or term goes through updateLoanViews, which requests a
 * repayment preview. For logged-out users, LoanAmountPresenter handles the pickers instead.
 * onStart and onPause time each visible span for PageTracker, and pageStatus records whether the
 * borrow page was opened.
 */
package com.cyvora.sejahtera.activity;

import app.api.client.ActivityNavigator;
import app.api.client.LoanAmountPresenter;
import app.api.client.SignedRequestBuilder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import callback.ApiCallback;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.api.SejahteraWebActivity;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.ChooseMxqBean;
import com.cyvora.sejahtera.bean.PinjamBean;
import com.cyvora.sejahtera.bean.PinjamResultBean;
import com.cyvora.sejahtera.bean.UserBean;
import com.cyvora.sejahtera.view.PPTextView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dialog.AmountSelectorDialog;
import dialog.DaySelectorDialog;
import network.LoanApi;
import stats.PageTracker;
import stats.TimeUtils;
import adapters.LoanAdapter;

/**
 * Holds the current selection (type, amount, term) and the last preview figures as fields. Network
 * callbacks, dialog callbacks and lifecycle methods all read and overwrite these fields.
 */
public class PinjamActivity extends BaseActivity implements View.OnClickListener {

    // 申请金额
    private String loanAmount;
    // 申请期限
    private String selectedTerm;
    /**
     * Used in place of the local pickers whenever prefs.getUser() is null; it fills the same
     * amount, term and result views.
     */
    private LoanAmountPresenter amountPresenter;
    /**
     * Cleared once the first detail request ends, whether it succeeds or fails. onResume reloads
     * only after that, so the load started in initData is not doubled by the first onResume.
     */
    private boolean firstLoad = true;
    private PinjamBean loanBean;
    /**
     * Flattened from the server's process groups. It is cleared before each refill, so a reload
     * does not duplicate rows in the adapter.
     */
    private List<PinjamBean.LoanProcessBean> loanProcesses=new ArrayList<>();
    private LoanAdapter adapter = new LoanAdapter(this);
    private PPTextView priceLoanView, termView, totalMoneyView, interestView, currentMoneyView, optionView, couponNumView, couponDescriptionView, noticeView;
    private RecyclerView loanRecycler;
    /**
     * pageUrl comes from the details, and onOptionClicked does nothing while it is empty.
     * productRate comes from the latest preview.
     */
    private String pageUrl,productId,productRate;
    /**
     * The first three hold the last preview response and are forwarded to the web page.
     * applicationFixed 0 lets the user change amount and term; any other value locks both.
     */
    private int interestTotal,repayTotal,actualAmount,applicationFixed=0;
    private PPTextView titleView;
    private List<PinjamBean.PriceBean> prices;
    /**
     * Read from intent extras and passed on unchanged to the web bean and the page tracker.
     */
    private int  position,orderPosition;
    private List<String> borrowingTypes;
    /**
     * Price beans grouped by their getNum() value, which serves as the borrowing type key.
     */
    private Map<String, List<PinjamBean.PriceBean>> priceMap;
    private List<String> dayOptions;
    /**
     * Option lists shown by the dialogs. refreshDayOptions rebuilds both for the current type and
     * amount.
     */
    private List<String> priceOptions;
    private RelativeLayout couponLayout;
    /**
     * Picked once as the first borrowing type and kept across reloads, so a reload after login
     * keeps the same group.
     */
    private String selectedType;
    /**
     * Set to 1 when login returns OK, so onResume skips its own reload while loadLoanDetails is
     * already running. applyLoanBean resets it.
     */
    private int returnedFromLogin = 0;
    private long startTime,endTime;
    /**
     * onStart resets it to 2 on each visit; onOptionClicked sets it to 1.
     */
    private int pageStatus = 2;//1 已进入借款网页 2 用户未操作

    @Override
    public void initView() {
        setContentView(R.layout.activity_pinjam);
        findViewById(R.id.ic_back).setOnClickListener(this::onBackClicked);
        titleView=findViewById(R.id.tv_title);
        priceLoanView = findViewById(R.id.tv_price_loan);
        termView = findViewById(R.id.tv_time_loan);
        totalMoneyView = findViewById(R.id.tv_total_money);
        interestView = findViewById(R.id.tv_current_interest);
        currentMoneyView = findViewById(R.id.tv_current_money);
        loanRecycler = findViewById(R.id.recyclerview_loan);
        optionView = findViewById(R.id.tv_option_loan);
        couponLayout = findViewById(R.id.ll_choose_coupon);
        couponNumView = findViewById(R.id.tv_coupon_num);
        couponDescriptionView = findViewById(R.id.tv_coupon_description);
        noticeView = findViewById(R.id.tv_notice_loan);
        priceLoanView.setOnClickListener(this);
        termView.setOnClickListener(this);
        optionView.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        // The presenter gets the same amount, term and result views so it can fill them for
        // logged-out users.
        amountPresenter = new LoanAmountPresenter(this, priceLoanView, termView, currentMoneyView, totalMoneyView, interestView);
    }

    @Override
    public void initData() {
        // Without extras productId stays null, and loadLoanDetails then returns without any
        // request.
        if (getIntent().getExtras() != null) {
            productId = getIntent().getExtras().getString("pid");
            position = getIntent().getExtras().getInt("position");
            orderPosition = getIntent().getExtras().getInt("order_position");
        }
        loadLoanDetails();
    }

    @Override
    public void bindListeners() {
        // Keeps the list out of nested scrolling and focus, so it scrolls and lays out as part of
        // the page.
        loanRecycler.setNestedScrollingEnabled(false);
        loanRecycler.setFocusable(false);
        loanRecycler.setAdapter(adapter);
    }

    /**
     * Posts product id, amount and days as a signed request, with keys produced by
     * SignedRequestBuilder.decryptField. On success it stores four result fields and shows three
     * of them as Rp text; for example, actual amount 1500000 shows as "1.500.000". updateLoanViews
     * passes loanBean.getAppid() as the product id here.
     */
    private void loadLoanPreview(String productId, String amount, String days) {
        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""), productId);
        params.put(SignedRequestBuilder.decryptField(""),amount );
        params.put(SignedRequestBuilder.decryptField(""), days);
        LoanApi.calculateLoan(this, SignedRequestBuilder.buildSignedRequest(params),
                new ApiCallback<PinjamResultBean>(getActivityContext()) {

                    @Override
                    public void onSuccess(PinjamResultBean resultBean) {
                        // Overwritten on every successful preview; onOptionClicked and onPause use
                        // whatever arrived last.
                        interestTotal=resultBean.getInterest_total_amount();
                        repayTotal=resultBean.getRepay_total_amount();
                        actualAmount=resultBean.getActual_amount();
                        productRate=resultBean.getProduct_rate();
                        currentMoneyView.setText(formatResString(getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(actualAmount))));
                        totalMoneyView.setText(formatResString(getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(repayTotal))));
                        interestView.setText(formatResString(getActivityContext(), R.string.b_text_format_rp, formatAmount(String.valueOf(interestTotal))));
                    }

                    @Override
                    public void onFailure(Throwable throwable, String message) {
                        // On failure the earlier figures and views stay unchanged.
                        showShortToast(message);
                    }
                });
    }

    /**
     * Returns silently when no product id came with the intent.
     */
    private void loadLoanDetails() {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""), productId);
        LoanApi.getLoanDetails(this, SignedRequestBuilder.buildSignedRequest(params),
                new ApiCallback<PinjamBean>(getActivityContext()) {

                    @Override
                    public void onSuccess(PinjamBean bean) {
                        // Each response replaces the whole bean, and the screen is rebuilt from
                        // it.
                        loanBean = bean;
                        applyLoanBean();
                    }

                    @Override
                    public void onFailure(Throwable throwable, String message) {
                        // Clearing the flag on failure too lets a later onResume retry the load.
                        firstLoad = false;
                        showShortToast(message);
                    }
                });
    }

    /**
     * Rebuilds the whole screen from loanBean. This covers the notice, coupon area, title, picker
     * icons, button, process list and price groups. It then picks a type, amount and term and
     * calls updateLoanViews. Logged-out users get only the presenter refresh.
     */
    private void applyLoanBean() {
        if (loanBean == null) {

            return;
        }
        // Set before the later early returns, so onResume can reload even when no prices arrive.
        firstLoad=false;
        int isRefill = loanBean.getIs_refill();
        // The notice is HTML: the formatted notice string with the app name, followed by the
        // product name in a coloured font tag.
        noticeView.setText(Html.fromHtml(formatResString(this, R.string.b_text_notice_loans, getString(com.pingan.ai.face.R.string.app_name)) + "<font color=\"#00BAE5\"> " + loanBean.getProduct_name() + "</font>"));
        PinjamBean.CouponBean couponBean = loanBean.getCoupon();
        // The coupon area is changed only when the bean has a coupon; otherwise it keeps its
        // earlier state.
        if (couponBean != null) {
            String number = couponBean.getNum();
            // An empty count string is read as 0; any other non-numeric text would make parseInt
            // throw.
            int count = Integer.parseInt(TextUtils.isEmpty(number) ? "0" : number);
            PinjamBean.SelectBean select = couponBean.getSelect();
            // With a coupon already selected, the layout is shown but is clickable only when
            // is_refill is 0.
            if (select != null) {
                if (isRefill == 0) {
                    couponLayout.setClickable(true);
                    couponDescriptionView.setVisibility(View.VISIBLE);
                } else {
                    couponLayout.setClickable(false);
                    couponDescriptionView.setVisibility(View.GONE);
                }
                couponLayout.setVisibility(View.VISIBLE);
                // Recolours the server HTML to black. Only the first "#666666" is replaced, but
                // every "#FF9000" is.
                String description = select.getDescribe().replaceFirst("#666666", "#000000").replace("#FF9000", "#000000");
                couponDescriptionView.setText(Html.fromHtml(description));
                couponDescriptionView.setVisibility(isRefill == 0 ? View.VISIBLE : View.GONE);
                couponNumView.setText(R.string.b_text_select_coupons);
            } else {
                // Without a selection, the count row appears only when count is above 0 and
                // is_refill is 0.
                if (count > 0) {
                    if (isRefill == 0) {
                        couponLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                    couponNumView.setText(formatResString(getActivityContext(), R.string.b_text_coupon_available_s, number));
                    couponDescriptionView.setVisibility(View.GONE);
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            }
        }
        String productName=loanBean.getProduct_name();
        // An empty product name leaves the title as it was.
        if(!TextUtils.isEmpty(productName)){
            titleView.setText(productName);
            titleView.setVisibility(View.VISIBLE);
        }
        applicationFixed=loanBean.getApplication_fixed();
        if(applicationFixed==0){
            // setCompoundDrawables uses the drawable's bounds, so these are set to its intrinsic
            // size first.
            Drawable drawable = getResources().getDrawable(R.drawable.a_ic_drop_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceLoanView.setCompoundDrawables(null, null, drawable, null);
            termView.setCompoundDrawables(null, null, drawable, null);
        }else {
            priceLoanView.setCompoundDrawables(null, null, null, null);
            termView.setCompoundDrawables(null, null, null, null);
        }
        List<List<PinjamBean.LoanProcessBean>> processGroups = loanBean.getLoan_process();
        loanBean.getLoan_app();
        pageUrl = loanBean.getPage_url();
        optionView.setText(loanBean.getClick_text());
        optionView.setBackgroundResource(loanBean.getClick_color() == 1 ? R.drawable.shape_btn_main : R.drawable.shape_btn_gary_main);
        // Logged out, the presenter loads options by pid. The price map and process list are not
        // built, and onClick routes picker taps to the presenter.
        if (prefs.getUser() == null) {
            amountPresenter.refreshByPid(loanBean.getPid());
        } else {
            List<String> serverBorrowingTypes = loanBean.getBorrowing_type();
            prices = loanBean.getPrice();

            loanProcesses.clear();
            // Appends every group's items in order; for example, groups [[a,b],[c]] give [a,b,c].
            for (int i = 0; i < processGroups.size(); i++) {
                loanProcesses.addAll(processGroups.get(i));
            }
            adapter.setProcess(loanProcesses);
            if (prices != null && prices.size() > 0) {
                // Groups prices by num; for example, nums "1","1","2" give {"1":[p0,p1],"2":[p2]}.
                priceMap = new HashMap<>();
                for (int i = 0; i < prices.size(); i++) {
                    PinjamBean.PriceBean priceBean = prices.get(i);
                    String key = priceBean.getNum();
                    List<PinjamBean.PriceBean> group = priceMap.get(key);
                    // A fresh list is made when the key has no group yet or an empty one.
                    if (group == null || !(group != null && group.size() > 0)) {
                        group = new ArrayList<>();
                    }
                    group.add(priceBean);
                    priceMap.put(key, group);
                }
                borrowingTypes = new ArrayList<>();
                dayOptions = new ArrayList<>();
                priceOptions = new ArrayList<>();
                // A server-sent type list is used in its own order; otherwise the map keys are
                // used and sorted below.
                if (serverBorrowingTypes != null && serverBorrowingTypes.size() > 0) {
                    borrowingTypes.addAll(serverBorrowingTypes);
                } else {
                    Iterator it = priceMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        borrowingTypes.add((String) entry.getKey());
                    }
                }
            } else {
                // Without prices, updateLoanViews never runs, so the amount and term views and the
                // preview are not refreshed.
                return;
            }
            // 排序
            if (serverBorrowingTypes == null || !(serverBorrowingTypes != null && serverBorrowingTypes.size() > 0)) {
                // Numeric sort, so keys "10","2" become "2","10".
                Collections.sort(borrowingTypes, (o1, o2) -> {
                    return compareNumbers(o1,o2);
                });
            }

            // 默认选中显示第一个价格区间
            if (selectedType == null) {
                // Only on the first load; later reloads keep the user's type.
                selectedType = borrowingTypes.get(0);
            }
            List<PinjamBean.PriceBean> currentPrices = priceMap.get(selectedType);
            // Sorts the group in place, ascending by rounded price, so index 0 is the smallest
            // amount.
            Collections.sort(currentPrices, (o1, o2) -> {
                return comparePrices(o1,o2);
            });

            for (PinjamBean.PriceBean priceBean : currentPrices) {
                priceOptions.add(toIntegerString(priceBean.getPrice()));
            }

            PinjamBean.PriceBean firstPrice = currentPrices.get(0);
            // Defaults to the smallest price only when nothing was chosen yet.
            if (loanAmount == null) {
                loanAmount = toIntegerString(firstPrice.getPrice());
            }
            String applicationAmount = loanBean.getApplication_amount();
            String applicationTerm = loanBean.getApplication_term();
            // Server-filled amount and term override the current choice on every load.
            if (! TextUtils.isEmpty(applicationAmount)) {
                loanAmount = toIntegerString(applicationAmount);
            }
            if (! TextUtils.isEmpty(applicationTerm)) {
                selectedTerm = toIntegerString(applicationTerm);
            }
            // Normalizes the amount and term against the options, fills the views and requests a
            // preview.
            updateLoanViews();
            if (returnedFromLogin == 1) {
                returnedFromLogin = 0;
            }
        }
    }

    /**
     * 按当前类型重建金额选项，并生成当前金额对应的期限选项。
     */
    private void  refreshDayOptions( ){
        // dayOptions is rebuilt only when loanAmount equals one of the type's rounded prices;
        // otherwise it keeps its previous contents. loanAmount must be non-null here.
        List<PinjamBean.PriceBean> priceBeans = priceMap.get(selectedType);
        priceOptions.clear();
        for (int i = 0; i< priceBeans.size(); i++) {
            PinjamBean.PriceBean bean = priceBeans.get(i);
            String price =toIntegerString(bean.getPrice() );
            priceOptions.add(price );
            if (loanAmount.equals(price)) {
                List<PinjamBean.PriceBean.TimeBean> timeRanges = bean.getTime();
                dayOptions.clear();
                for (PinjamBean.PriceBean.TimeBean timeBean: timeRanges) {
                    int start = Integer.parseInt(toIntegerString(timeBean.getTime_min()) );
                    int  end = Integer.parseInt(toIntegerString(timeBean.getTime_max()));
                    // Each time range expands to every day in it: min 7 and max 9 give 7, 8 and 9.
                    // Equal bounds, such as 14 and 14, add just "14".
                    if (start != end) {
                        for (int j = start; j <= end; j++) {
                            dayOptions.add(toIntegerString(String.valueOf(j)));
                        }
                    } else {
                        dayOptions.add(String.valueOf(end));
                    }
                }
                // 排序
                Collections.sort(dayOptions, (o1, o2) -> compareIntStrings(o1,o2));
            }
        }
    }

    /**
     * 校正当前金额、期限，不在可选项中时取第一个可选值。
     */
    private void normalizeSelection() {

        // Rebuilding first makes the contains checks below use the current type and amount.
        refreshDayOptions();

        if (priceOptions.contains(loanAmount)) {
            loanAmount = toIntegerString(loanAmount);
        } else {
            // Falls back to the first (smallest) amount, then rebuilds so dayOptions matches that
            // amount.
            loanAmount = priceOptions.get(0);
            refreshDayOptions();
        }

        if (dayOptions.contains(selectedTerm)) {
            selectedTerm = toIntegerString(selectedTerm);
        } else {
            // A term not offered becomes the first (shortest) day; for example, "30" against
            // options 7 to 14 becomes "7".
            selectedTerm = dayOptions.get(0);
        }

    }

    /**
     * 显示选择区间弹窗
     */
    private void showAmountPicker() {
        // The chosen text is reduced to its digits, so "1.500.000" becomes "1500000" and matches
        // the price options.
        AmountSelectorDialog dialog = new AmountSelectorDialog(this, result -> {
            loanAmount = extractDigits(result);
            updateLoanViews();
       });
        dialog.init();
        // Must run after applyLoanBean has built priceOptions; until then the list is null.
        dialog.setData(priceOptions, loanAmount);
        dialog.showDialog();
    }

    /**
     * 显示几天选择区间弹窗
     */
    private void showTermPicker() {
        DaySelectorDialog dialog = new DaySelectorDialog(this, result -> {
            // Digits are extracted and then rounded to an integer string so the term matches the
            // dayOptions entries.
            selectedTerm = toIntegerString( extractDigits(result));
            updateLoanViews();
        });
        dialog.init();
        dialog.setData(dayOptions, selectedTerm);
        dialog.showDialog();
    }

    public void onOptionClicked() {
        // Repeated taps inside the debounce window are dropped.
        if (ActivityNavigator.isFastClick()) {
            return;
        }
        if (loanBean == null || TextUtils.isEmpty(pageUrl)) {
            return;
        }
        ActivityNavigator.trackEvent( "_pinjam_details_button_borrow_click");
        // 跳转WEB页面
        if (loanBean.getIs_click() == 1) {
            UserBean bean = prefs.getUser();
            if (bean == null) {
                // Request code 1000 makes onActivityResult reload the details after a successful
                // login.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 1000);
                return;
            } else if (bean.getUid() == null) {
                return;
            }
            // Bundles the current selection with the figures from the last preview.
            PinjamWebBean webBean = new PinjamWebBean(pageUrl, loanAmount, selectedTerm,  loanBean.getProduct_name(), loanBean.getAppid());
            webBean.setProductRate(productRate);
            webBean.setInterestTotal(String.valueOf(interestTotal));
            webBean.setRepayTotal(String.valueOf(repayTotal));
            webBean.setActualAmount(String.valueOf(actualAmount));
            webBean.setPosition(position);
            webBean.setOrderPosition(orderPosition);
            Intent intent = new Intent(this, SejahteraWebActivity.class);
            intent.putExtra("pinjamWebBean", webBean);
            intent.putExtra("config", (Serializable) loanBean.getDevice_conf());
            startActivity(intent);
            // Lets onPause report that the borrow page was opened during this visit.
            pageStatus = 1;
        }
    }

    private void updateLoanViews() {
        // Normalizes first so the views and the preview never use an amount or term missing from
        // the options.
        normalizeSelection();
        String amount = "0";
        String term = "";
        if (loanAmount != null && ! TextUtils.isEmpty(loanAmount)) {
            amount = loanAmount;
        }
        if (selectedTerm != null && ! TextUtils.isEmpty(selectedTerm)) {
            term = selectedTerm;
        }
        priceLoanView.setText(formatResString(getActivityContext(), R.string.b_text_format_rp, formatAmount(amount)));
        termView.setText(formatResString(getActivityContext(), R.string.b_text_format_days, term));
        // Needs loanBean to be set; the product is identified here by its appid.
        loadLoanPreview(loanBean.getAppid(), amount, term);
    }

    private void onBackClicked(View view) {
        finish();
    }

    //金钱格式化
    public static String formatAmount(String amount) {
        // Strings of up to three characters are returned as they are, since they need no
        // separator.
        if (TextUtils.isEmpty(amount)) {
            return amount;
        } else {
            if (amount.length() <= 3) {
                return amount;
            }
        }
        BigDecimal decimal = new BigDecimal(amount);
        try {
            // "1500000" formats to "1,500,000", and the commas are then swapped for dots:
            // "1.500.000".
            return formatWithPattern(",###,###", decimal).replaceAll(",", ".");
        } catch (Exception e) {
            return amount;
        }
    }

    public static String formatWithPattern(String pattern, BigDecimal originalAmount) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(originalAmount);
    }

    /**
     * Keeps only ASCII digits in order; for example, "Rp 2.000" gives "2000". Text that is blank
     * after trimming gives "".
     */
    public static String extractDigits(String originalString){
        //去除字符串两边的空格
        String trimmed = originalString.trim();
        if(null == trimmed || "".equals(trimmed)){
            //为空直接返回
            return "";
        }
        String digits="";
        //遍历字符串
        for (int i = 0; i < trimmed.length(); i++){
            //如果字符串中的字符为数字就保留
            if(trimmed.charAt(i) >= '0' && trimmed.charAt(i) <= '9'){
                //将字符串保留
                digits+=trimmed.charAt(i);
            }
        }
        return digits;
    }

    public static String toIntegerString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        try {
            // Math.rint rounds half to even: "1500000.0" gives "1500000", "2.5" gives "2" and
            // "3.5" gives "4". Doubles beyond the int range are clamped to the int limits by the
            // cast.
            int intValue = (int) Math.rint(Double.parseDouble(value) );
            value = String.valueOf(intValue);
        }  catch (Exception ex) {
            // 无法解析时保留原值
        }

        return value;
    }

    public static int compareIntStrings(String value1, String value2) {
        // Ascending numeric order found by subtraction; each string must parse as an int.
        return Integer.parseInt(value1) - Integer.parseInt(value2);
    }

    public static int compareNumbers(String key1, String key2) {
        // Sorts the borrowing-type keys by numeric value, ascending.
        return Integer.parseInt(key1) - Integer.parseInt(key2);
    }

    public static int comparePrices(PinjamBean.PriceBean bean1, PinjamBean.PriceBean bean2) {
        // Prices are rounded first, so "1000.0" and "1000" compare equal.
        String price1 = toIntegerString(bean1.getPrice());
        String price2 = toIntegerString(bean2.getPrice());
        return Integer.parseInt(price1 ) - Integer.parseInt(price2 );
    }

    public static String formatResString(Context context, int id, String arg) {
        if (context != null) {
            // The resource text goes through SignedRequestBuilder.decryptField before formatting.
            // An empty argument is replaced by the literal "null", and a null context gives "".
            String format = context.getResources().getString(id);
            format = SignedRequestBuilder.decryptField(format);
            return String.format(format, TextUtils.isEmpty(arg) ? "null" : arg);
        }

        return "";
    }

    public static String formatPattern(Context context, String strFormat, String arg) {
        if (context != null) {
            // Same as formatResString, but it takes the pattern text directly instead of a
            // resource id.
            strFormat = SignedRequestBuilder.decryptField(strFormat);
            return String.format(strFormat, TextUtils.isEmpty(arg) ? "null" : arg);
        }

        return "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_price_loan:
                // Taps on the amount and term are ignored when the application is fixed.
                // Logged-out users get the presenter's pickers.
                if(applicationFixed==0) {
                    if(prefs.getUser()==null) {
                        amountPresenter.showAmountPicker();
                    }else {
                        showAmountPicker();
                    }
                }
                break;
            case R.id.tv_time_loan:
                if(applicationFixed==0) {
                    if(prefs.getUser()==null) {
                        amountPresenter.showDayPicker();
                    }else {
                        showTermPicker();
                    }
                }
                break;
            case R.id.tv_option_loan:
                onOptionClicked();
                break;
            case R.id.ll_choose_coupon:
                Intent intent=new Intent(getActivityContext() ,ChooseMxqActivity.class);
                intent.putExtra("appid",productId);
                // Request 1001; onActivityResult expects result 2001 for a chosen coupon and 2002
                // for a removed one.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set before reloading so the onResume that follows does not start a second
        // load.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            returnedFromLogin = 1;
            loadLoanDetails();
        }
        if (requestCode == 1001 && resultCode == 2001) {
            // Only a 2001 result is read as a chosen coupon, from the "choise_coupon" extra.
            ChooseMxqBean coupon = (ChooseMxqBean)data.getSerializableExtra("choise_coupon");
            onCouponChosen(coupon);
        }
        if(requestCode==1001&&resultCode==2002){
            ChooseMxqBean coupon = (ChooseMxqBean)data.getSerializableExtra("un_choise_coupon");
            onCouponUnchosen(coupon);
        }
    }

    /**
     * Sends the product id and coupon id. The success response is ignored; the screen is refreshed
     * by the reload that onResume starts after the chooser closes.
     */
    private void onCouponChosen(ChooseMxqBean bean) {
        if(bean==null){
            return;
        }
        String couponId=bean.getCoupon_id();
        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""), productId);
        params.put(SignedRequestBuilder.decryptField(""), couponId);
        LoanApi.chooseCoupon(this, SignedRequestBuilder.buildSignedRequest(params),
                new ApiCallback<String>(getActivityContext()) {
                    @Override
                    public void onSuccess(String response) {
                    }
                    @Override
                    public void onFailure(Throwable throwable, String message) {
                        showShortToast(message);
                    }
                });
    }

    /**
     * Same request shape as onCouponChosen, but it cancels the coupon instead.
     */
    private void onCouponUnchosen(ChooseMxqBean bean) {
        if(bean==null){
            return;
        }
        String couponId=bean.getCoupon_id();
        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""), productId);
        params.put(SignedRequestBuilder.decryptField(""), couponId);
        LoanApi.cancelCoupon(this, SignedRequestBuilder.buildSignedRequest(params),
                new ApiCallback<String>(getActivityContext()) {
                    @Override
                    public void onSuccess(String response) {
                    }
                    @Override
                    public void onFailure(Throwable throwable, String message) {
                        showShortToast(message);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports this visible span with its status, product, term, rate and list position.
        endTime= TimeUtils.now();
        PageTracker.trackLoanPage(startTime,endTime, pageStatus ,productId,selectedTerm,productRate,String.valueOf(position));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, except before the first load has finished or
        // right after a login result that already started one.
        if(returnedFromLogin!=1&&firstLoad==false){
            loadLoanDetails();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each visible span is timed separately and starts as "not operated" until the borrow page
        // opens.
        startTime = TimeUtils.now();
        pageStatus = 2;
    }
}
