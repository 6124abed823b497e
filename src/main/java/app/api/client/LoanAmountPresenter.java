/*
 * Drives the amount and term pickers and the loan preview. loadProduct fetches the product, groups
 * its prices by borrowing type, picks a type and keeps any amount and term the server already
 * holds. update then rebuilds the option lists, corrects the choice, shows it and asks the server
 * to calculate the received, repaid and interest totals. Both pickers write their result back into
 * amount or day and call update again, so every change goes through the same recalculation. The
 * option lists are shared with the dialogs and are only filled inside refreshOptions.
 */
package app.api.client;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import callback.ApiCallback;

import com.cyvora.sejahtera.bean.PinjamBean;
import com.cyvora.sejahtera.bean.PinjamResultBean;
import com.kredit.cantik.dana.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.AmountSelectorDialog;
import dialog.DaySelectorDialog;
import network.LoanApi;

import static com.cyvora.sejahtera.activity.PinjamActivity.compareIntStrings;
import static com.cyvora.sejahtera.activity.PinjamActivity.compareNumbers;
import static com.cyvora.sejahtera.activity.PinjamActivity.comparePrices;
import static com.cyvora.sejahtera.activity.PinjamActivity.extractDigits;
import static com.cyvora.sejahtera.activity.PinjamActivity.formatAmount;
import static com.cyvora.sejahtera.activity.PinjamActivity.formatResString;
import static com.cyvora.sejahtera.activity.PinjamActivity.toIntegerString;

/**
 * Amount and term pickers with the loan preview for a signed-out user, by PinjamActivity's rules:
 * amounts of the first borrowing type in ascending order, each amount's terms spread from its day
 * ranges, and a selection that is not among the options falls back to the first one.
 */
public class LoanAmountPresenter {
    private final Activity activity;
    private final TextView priceView, dayView, currentMoneyView, totalMoneyView, interestView;
    /**
     * Needed by update for the app id; set only by a successful loadProduct.
     */
    private PinjamBean loanBean;
    /**
     * Price groups keyed by each price's num, each group ascending; set only by a successful
     * loadProduct.
     */
    private Map<String, List<PinjamBean.PriceBean>> priceMap;
    /**
     * After update, amount and day are integer strings found in priceOptions and dayOptions. They
     * stay null until the server or a picker supplies them.
     */
    private String selectedType, amount, day;
    /**
     * Prices of the selected type in ascending order, rebuilt on every refreshOptions.
     */
    private final List<String> priceOptions = new ArrayList<>();
    /**
     * Terms of the selected amount, one entry per day; kept from the previous call until some
     * price matches the amount.
     */
    private final List<String> dayOptions = new ArrayList<>();

    public LoanAmountPresenter(Activity activity, TextView priceView, TextView dayView, TextView currentMoneyView, TextView totalMoneyView, TextView interestView) {
        this.activity = activity;
        this.priceView = priceView;
        this.dayView = dayView;
        this.currentMoneyView = currentMoneyView;
        this.totalMoneyView = totalMoneyView;
        this.interestView = interestView;
    }

    public void loadProduct(String pid) {
        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""), pid);
        LoanApi.getLoanDetails(activity, SignedRequestBuilder.buildSignedRequest(params), new ApiCallback<PinjamBean>(activity) {
            @Override
            public void onSuccess(PinjamBean bean) {
                // A missing or empty price list leaves all fields and views as they were.
                if (bean == null || bean.getPrice() == null || bean.getPrice().isEmpty()) {
                    return;
                }
                loanBean = bean;
                priceMap = groupPrices(bean.getPrice());
                selectedType = firstType(bean.getBorrowing_type(), priceMap);
                // Only non-empty server values replace amount and day; update still checks them
                // against the options.
                if (!TextUtils.isEmpty(bean.getApplication_amount())) {
                    amount = toIntegerString(bean.getApplication_amount());
                }
                if (!TextUtils.isEmpty(bean.getApplication_term())) {
                    day = toIntegerString(bean.getApplication_term());
                }
                update();
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
            }
        });
    }

    public void refreshByPid(String pid) {
        loadProduct(pid);
    }

    public void showAmountPicker() {
        // The picker's result is reduced to digits, and update replaces it with the first price if
        // it is not one of the options.
        AmountSelectorDialog dialog = new AmountSelectorDialog(activity, result -> {
            amount = extractDigits(result);
            update();
        });
        dialog.init();
        // The dialog receives the shared list, which update fills.
        dialog.setData(priceOptions, amount);
        dialog.showDialog();
    }

    public void showDayPicker() {
        DaySelectorDialog dialog = new DaySelectorDialog(activity, result -> {
            // The result goes through the same toIntegerString as the server term, so it compares
            // equal to the entries in dayOptions.
            day = toIntegerString(extractDigits(result));
            update();
        });
        dialog.init();
        dialog.setData(dayOptions, day);
        dialog.showDialog();
    }

    /**
     * Prices grouped by borrowing type (their num), each group in ascending order of amount.
     */
    public static Map<String, List<PinjamBean.PriceBean>> groupPrices(List<PinjamBean.PriceBean> prices) {
        Map<String, List<PinjamBean.PriceBean>> map = new HashMap<>();
        // Being a HashMap, the map keeps no order of types; firstType supplies the order where one
        // is needed.
        for (PinjamBean.PriceBean priceBean : prices) {
            List<PinjamBean.PriceBean> group = map.get(priceBean.getNum());
            if (group == null) {
                group = new ArrayList<>();
                map.put(priceBean.getNum(), group);
            }
            group.add(priceBean);
        }
        for (List<PinjamBean.PriceBean> group : map.values()) {
            // comparePrices decides the order inside each group, and therefore the order of
            // priceOptions.
            Collections.sort(group, (o1, o2) -> comparePrices(o1, o2));
        }
        return map;
    }

    /**
     * The type shown first: the server's first borrowing type, else the smallest type of the prices.
     */
    public static String firstType(List<String> borrowingTypes, Map<String, List<PinjamBean.PriceBean>> priceMap) {
        // The server's list wins even when its first type is not a key of priceMap.
        if (borrowingTypes != null && borrowingTypes.size() > 0) {
            return borrowingTypes.get(0);
        }
        // Used only when the server sends no borrowing types; the keys are sorted with
        // compareNumbers and the first is taken.
        List<String> types = new ArrayList<>(priceMap.keySet());
        Collections.sort(types, (o1, o2) -> compareNumbers(o1, o2));
        return types.get(0);
    }

    private void refreshOptions() {
        priceOptions.clear();
        // selectedType must be a key of priceMap, because its group is read directly.
        for (PinjamBean.PriceBean bean : priceMap.get(selectedType)) {
            String price = toIntegerString(bean.getPrice());
            priceOptions.add(price);
            // Only the price equal to the current amount rebuilds dayOptions, so the terms belong
            // to the chosen amount.
            if (price.equals(amount)) {
                dayOptions.clear();
                for (PinjamBean.PriceBean.TimeBean timeBean : bean.getTime()) {
                    int start = Integer.parseInt(toIntegerString(timeBean.getTime_min()));
                    int end = Integer.parseInt(toIntegerString(timeBean.getTime_max()));
                    // Every whole day from min to max is added, inclusive: a range of 7 to 9 adds
                    // 7, 8 and 9. Overlapping ranges add the same day twice.
                    for (int j = start; j <= end; j++) {
                        dayOptions.add(String.valueOf(j));
                    }
                }
                // Sorting afterwards merges ranges that came in any order into one ascending list.
                Collections.sort(dayOptions, (o1, o2) -> compareIntStrings(o1, o2));
            }
        }
    }

    /**
     * Needs loanBean and priceMap, which only loadProduct sets, so it must not run before a
     * product has loaded.
     */
    private void update() {
        refreshOptions();
        // If amount "5000" meets options 1000 and 2000, it becomes "1000". The second
        // refreshOptions then loads the terms of 1000 instead of the ones left from before.
        if (!priceOptions.contains(amount)) {
            amount = priceOptions.get(0);
            refreshOptions();
        }
        // A missing term falls back to the smallest one, because dayOptions is sorted; the list
        // must not be empty here.
        if (!dayOptions.contains(day)) {
            day = dayOptions.get(0);
        }
        priceView.setText(formatResString(activity, R.string.b_text_format_rp, formatAmount(amount)));
        dayView.setText(formatResString(activity, R.string.b_text_format_days, day));
        // Each update sends one calculation request with the app id, amount and term, and each
        // response writes the three totals when it arrives.
        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""), loanBean.getAppid());
        params.put(SignedRequestBuilder.decryptField(""), amount);
        params.put(SignedRequestBuilder.decryptField(""), day);
        LoanApi.calculateLoan(activity, SignedRequestBuilder.buildSignedRequest(params), new ApiCallback<PinjamResultBean>(activity) {
            @Override
            public void onSuccess(PinjamResultBean resultBean) {
                // The numeric totals become strings for formatAmount and are then placed in the Rp
                // format.
                currentMoneyView.setText(formatResString(activity, R.string.b_text_format_rp, formatAmount(String.valueOf(resultBean.getActual_amount()))));
                totalMoneyView.setText(formatResString(activity, R.string.b_text_format_rp, formatAmount(String.valueOf(resultBean.getRepay_total_amount()))));
                interestView.setText(formatResString(activity, R.string.b_text_format_rp, formatAmount(String.valueOf(resultBean.getInterest_total_amount()))));
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
            }
        });
    }
}
