/*
 * Displays one loan product handed over in the launching intent, fills the header and action
 * button from that object, then fetches the pass rate, review text and condition list from the
 * server and hands the product id to a LoanAmountPresenter for the amount and term figures. The
 * loan button either launches the product's installed app or sends the user to a store page or the
 * in-app browser, reporting each choice to the server and to event tracking. initView has to run
 * first, because bindListeners and the details callback write into the views it looks up. initData
 * sends nothing unless bindListeners has already read loanItem from the intent.
 */
package com.cyvora.sejahtera.activity;

import app.api.client.ActivityNavigator;
import app.api.client.LoanAmountPresenter;
import app.api.client.RoundedCornerTransformation;
import app.api.client.SignedRequestBuilder;

import callback.ApiCallback;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.CiDetailsBean;
import com.cyvora.sejahtera.bean.ListBean;
import com.cyvora.sejahtera.view.PPTextView;

import network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public TextView nameView;
    public TextView passRateView;
    public TextView reasonView;
    public TextView noticeView;
    public PPTextView loanButton;

    public RecyclerView conditionsList;
    public ImageView logoView;
    public ConditionsAdapter conditionsAdapter;
    /**
     * Product read from the intent extra "ListBean"; null until bindListeners runs, and every
     * later step checks it before use.
     */
    public ListBean loanItem;
    public TextView priceLoanView;
    public TextView timeLoanView;
    public TextView currentMoneyView;
    public TextView totalMoneyView;
    public TextView currentInterestView;
    /**
     * Built in initView with the views it fills itself; initData only asks it to load after the
     * details request succeeds.
     */
    public LoanAmountPresenter loanCalculator;

    @Override
    public void initView() {
        setContentView(R.layout.activity_details);
        findViewById(R.id.ic_back).setOnClickListener(this::onBackClick);
        ImageView icBack = findViewById(R.id.ic_back);
        titleView = findViewById(R.id.tv_title);
        logoView = findViewById(R.id.iv_logo);
        nameView = findViewById(R.id.tv_name);
        priceLoanView = findViewById(R.id.tv_price_loan);
        timeLoanView = findViewById(R.id.tv_time_loan);
        currentMoneyView = findViewById(R.id.tv_current_money);
        TextView hintCurrentMoneyView = findViewById(R.id.tv_hint_current_money);
        totalMoneyView = findViewById(R.id.tv_total_money);
        TextView hintTotalMoneyView = findViewById(R.id.tv_hint_total_money);
        currentInterestView = findViewById(R.id.tv_current_interest);
        TextView hintCurrentInterestView = findViewById(R.id.tv_hint_current_interest);
        passRateView = findViewById(R.id.tv_pass_rate);
        reasonView = findViewById(R.id.tv_reason);
        conditionsList = findViewById(R.id.rv_conditions);
        noticeView = findViewById(R.id.tv_notice);
        loanButton = findViewById(R.id.tv_loan);
        conditionsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the conditions area shows no rows until the
        // details response arrives.
        conditionsAdapter = new ConditionsAdapter(this);
        conditionsList.setAdapter(conditionsAdapter);
        loanButton.setOnClickListener(this);
        priceLoanView.setOnClickListener(this);
        timeLoanView.setOnClickListener(this);
        // The presenter gets the two tappable views (price and term) plus three output views;
        // onClick later forwards taps on the first two to its pickers.
        loanCalculator = new LoanAmountPresenter(this,priceLoanView,timeLoanView,currentMoneyView,totalMoneyView,currentInterestView);
    }

    @Override
    public void initData() {
        // Without a product there is no pid to query, so no request is made and the details
        // section keeps its layout defaults.
        if (loanItem != null){
            Map<String, Object> postDataMap = new HashMap<>();
            postDataMap.put(SignedRequestBuilder.decryptField(""), loanItem.getPid());
            ApiClient.getDetails(this,SignedRequestBuilder.buildSignedRequest(postDataMap), new ApiCallback<CiDetailsBean>(this.getActivityContext(),true) {
                @Override
                public void onSuccess(CiDetailsBean details) {
                    if (details != null){
                        // The rate is shown with a percent sign appended, e.g. a pass rate of 85
                        // is shown as "85%".
                        passRateView.setText(details.getPass_rate()+"%");
                        reasonView.setText(details.getReview());
                        conditionsAdapter.setDetailsInfo(details.getDetails_info());
                    }
                    // This runs even when details is null, so the amount and term figures can
                    // appear without the condition list; it only runs on success, so a failed
                    // request leaves them unset.
                    if (loanCalculator != null){
                        loanCalculator.loadProduct(loanItem.getPid());
                    }
                }

                @Override
                public void onFailure(Throwable error, String message) {
                    // A failure is only logged; nothing on screen changes.
                    android.util.Log.e("22",message);

                }
            });
        }
    }

    @Override
    public void bindListeners() {
        // The key "ListBean" must match the extra name used by whoever starts this activity, or
        // the method returns here with the views unfilled.
        loanItem = (ListBean) getIntent().getSerializableExtra("ListBean");
        if (loanItem == null) return;
        titleView.setText(com.pingan.ai.face.R.string.app_name);
        nameView.setText(loanItem.getProduct_name());
        // The icon is drawn with rounded corners, shows the grey colour while loading and on
        // error, and is cached on disk.
        Glide.with(this).load(loanItem.getIcon()).transform(new RoundedCornerTransformation(this, 100)).placeholder(R.color.color_E3E3E3).error(R.color.color_E3E3E3).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoView);
        // The notice resource goes through formatString, which fills its first %s with an empty
        // string, then through SignedRequestBuilder.decryptField, and is followed by the product
        // name in a blue font tag rendered by Html.fromHtml.
        noticeView.setText(Html.fromHtml(SignedRequestBuilder.decryptField(formatString(getActivityContext(), R.string.b_text_notice_loans)) + "<font color=\"#00BAE5\"> " + loanItem.getProduct_name()+ "</font>"));
        int status = loanItem.getCap_status();
        boolean isInstalled = ActivityNavigator.isAppInstalled(this,loanItem.getPackage_name());
        // The grey "limit reached" state applies only when the product is capped and its app is
        // missing. For example, status 1 with the app installed still shows the open label on the
        // normal background.
        if (1 == status && !isInstalled){
            loanButton.setText(R.string.aareach_limit);
            loanButton.setBackgroundResource(R.drawable.shape_btn_gary_main);
        }else {
            if (isInstalled){
                loanButton.setText(R.string.aaopen);
            }else {
                loanButton.setText(SignedRequestBuilder.decryptField("") + loanItem.getProduct_name());
            }
            loanButton.setBackgroundResource(R.drawable.shape_btn_main);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_loan:
                if (loanItem != null){
                    // Installation is checked again at click time instead of trusting the label
                    // set in bindListeners, so an app installed since then is opened.
                    if (ActivityNavigator.isAppInstalled(this,loanItem.getPackage_name())){
                        Intent intent = getPackageManager().getLaunchIntentForPackage(loanItem.getPackage_name());
                        startActivity(intent);
                        // The status string "2" reports opening an installed app; the download
                        // path below reports "1".
                        reportLoanClick("2",loanItem.getPid());
                        ActivityNavigator.trackEvent("_pinjam_click_cpi_open_item");
                        ActivityNavigator.trackEvent("_pinjam_details_open_cashcredit");
                    }else {
                        // Capped products whose app is missing do nothing on tap, matching the
                        // grey button from bindListeners.
                        if (1 == loanItem.getCap_status()){
                            return;
                        }
                        ActivityNavigator.trackEvent("_pinjam_click_cpi_down_item");
                        String downloadUrl = loanItem.getJump_url();
                        // Play Store links open in the store app, everything else in the in-app browser
                        if (downloadUrl != null && downloadUrl.contains("https://play.google.com/store/apps/details")){
                            ActivityNavigator.startIntent(this, ActivityNavigator.buildMarketIntent(this, ActivityNavigator.parseStoreUrl(downloadUrl)));
                        }else {
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.putExtra("url",downloadUrl);
                            startActivity(intent);
                        }
                        // The report is sent after navigation has already started, whichever
                        // branch was taken.
                        reportLoanClick("1",loanItem.getPid());
                        ActivityNavigator.trackEvent("_pinjam_details_download_cashcredit");
                        ActivityNavigator.trackEvent("_pinjam_details_button_borrow_click");
                    }
                }
            break;
            case R.id.tv_price_loan:
                if (loanCalculator != null){
                    loanCalculator.showAmountPicker();
                }
                break;
            case R.id.tv_time_loan:
                if (loanCalculator != null){
                    loanCalculator.showDayPicker();
                }
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Lists the product's conditions, one row per DetailsInfo, showing its content text in the
     * item_details layout.
     */
    public class ConditionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List<CiDetailsBean.DetailsInfo> detailsInfos;

        public ConditionsAdapter(Context context) {
            detailsInfos = new ArrayList<>();
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // setDetailsInfo stores whatever the server returned, possibly null, so a null list
            // counts as zero rows.
            return detailsInfos == null ? 0 : detailsInfos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns DetailsViewHolder.
            CiDetailsBean.DetailsInfo info = detailsInfos.get(position);
            DetailsViewHolder vh = (DetailsViewHolder) holder;
            vh.detailsView.setText(info.getContent());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_details, parent, false);
            return new DetailsViewHolder(view, context);
        }

        public void setDetailsInfo(List<CiDetailsBean.DetailsInfo> detailsInfos) {
            // The new list reference replaces the old one and every row is redrawn.
            this.detailsInfos = detailsInfos;
            this.notifyDataSetChanged();
        }

        public class DetailsViewHolder extends RecyclerView.ViewHolder {
            public TextView detailsView;

            public DetailsViewHolder(View itemView, Context context) {
                super(itemView);
                detailsView = itemView.findViewById(R.id.tv_details);

            }
        }
    }


    /**
     * Sends a signed post with a constant 1, the status code ("1" for download, "2" for open) and
     * the product id; both the response and a failure are ignored.
     */
    public void reportLoanClick(String loanStatus,String pid){
        Map<String,Object> postDataMap = new HashMap<>();
        postDataMap.put(SignedRequestBuilder.decryptField(""),1);
        postDataMap.put(SignedRequestBuilder.decryptField(""),loanStatus);
        postDataMap.put(SignedRequestBuilder.decryptField(""),pid);
        network.ApiClient.postData(this, SignedRequestBuilder.buildSignedRequest(postDataMap), new ApiCallback<String>(this,false) {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(Throwable error, String message) {

            }
        });
    }


    /**
     * Loads a string resource and substitutes an empty string for its first format argument, e.g.
     * "Loan %s now" becomes "Loan  now"; returns "" when context is null.
     */
    public static String formatString(Context context, int textResourceId) {
        if (context != null){
            String text = context.getResources().getString(textResourceId);
            return String.format(text, "");
        }
        return "";
    }
}
