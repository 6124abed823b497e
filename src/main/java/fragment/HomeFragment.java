/*
 * Shows the home page. It fetches a signed request whose answer fills the product list, shows the
 * center-page entry when there are no products, and shows the limit-test entry when the answer
 * carries an app id. Tapping a product opens either the loan page or the details page. A startTest
 * flag set from outside opens the limit test once, after the next answer arrives.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.HomeApiClient;

import app.api.client.SignedRequestBuilder;

import callback.ApiCallback;

import com.cyvora.sejahtera.activity.DetailsActivity;
import com.cyvora.sejahtera.activity.LimitTestDetailsActivity;
import com.cyvora.sejahtera.activity.MainCenterpageActivity;
import com.cyvora.sejahtera.activity.PinjamActivity;
import com.cyvora.sejahtera.bean.HomePageEmptyBean;
import com.cyvora.sejahtera.bean.ListBean;
import com.cyvora.sejahtera.view.PPTextView;
import com.kredit.cantik.dana.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：产品列表、额度测试入口；没有产品时进入中间页
 */
public class HomeFragment extends Fragment {
    public RecyclerView productList;
    public PPTextView limitTestView, centerPageView;
    public final List<ListBean> products = new ArrayList<>();
    public HomePageEmptyBean homePage;
    /**
     * One-shot request to open the limit test after the next successful load; showHomePage clears
     * it.
     */
    public boolean startTest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        productList = view.findViewById(R.id.rv_home_products);
        limitTestView = view.findViewById(R.id.tv_limit_test);
        centerPageView = view.findViewById(R.id.tv_center_page);
        productList.setLayoutManager(new LinearLayoutManager(getContext()));
        productList.setAdapter(new ProductAdapter());
        limitTestView.setOnClickListener(v -> openLimitTest());
        centerPageView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MainCenterpageActivity.class)));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view loads silently with blank product, amount and term values.
        reload(false, "", "", "");
    }

    public void setStartTest(boolean startTest) {
        this.startTest = startTest;
    }

    public void refresh() {
        reload(false, "", "", "");
    }

    /**
     * Builds a map of the three values under field names from SignedRequestBuilder.decryptField
     * and signs it; showLoading is handed to ApiCallback.
     */
    public void reload(boolean showLoading, String productId, String amount, String term) {
        // Without a view there are no list or entry views to update, so no request is sent.
        if (getView() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""), productId);
        params.put(SignedRequestBuilder.decryptField(""), amount);
        params.put(SignedRequestBuilder.decryptField(""), term);
        HomeApiClient.fetchHomePage(getActivity(), SignedRequestBuilder.buildSignedRequest(params),
                new ApiCallback<HomePageEmptyBean>(getActivity(), showLoading) {
            @Override
            public void onSuccess(HomePageEmptyBean bean) {
                showHomePage(bean);
            }

            // A failure leaves the previous list and entries as they were.
            @Override
            public void onFailure(Throwable e, String msg) {
            }
        });
    }

    /**
     * Replaces the list with the answer: a null bean or a null list leaves it empty, which shows
     * the center-page entry.
     */
    public void showHomePage(HomePageEmptyBean bean) {
        // The answer can arrive after the view is gone, and the views used below would then be
        // null.
        if (getView() == null) {
            return;
        }
        homePage = bean;
        products.clear();
        if (bean != null && bean.getList() != null) {
            products.addAll(bean.getList());
        }
        // The adapter reads products directly, so the whole list is redrawn after the swap.
        productList.getAdapter().notifyDataSetChanged();
        centerPageView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        limitTestView.setVisibility(hasLimitTest() ? View.VISIBLE : View.GONE);
        // The flag is cleared before opening, so a later refresh doesn't open the limit test
        // again.
        if (startTest) {
            startTest = false;
            openLimitTest();
        }
    }

    public boolean hasLimitTest() {
        // An empty or missing app id means no limit test, which hides the entry and makes
        // openLimitTest do nothing.
        return homePage != null && !TextUtils.isEmpty(homePage.getAppid());
    }

    public void openLimitTest() {
        if (hasLimitTest()) {
            Intent intent = new Intent(getActivity(), LimitTestDetailsActivity.class);
            intent.putExtra("pid", homePage.getAppid());
            startActivity(intent);
        }
    }

    /**
     * An item with no package name opens PinjamActivity with its pid and list position; otherwise
     * DetailsActivity gets the whole item under "ListBean".
     */
    public void openProduct(int position) {
        ListBean item = products.get(position);
        Intent intent;
        if (TextUtils.isEmpty(item.getPackage_name())) {
            intent = new Intent(getActivity(), PinjamActivity.class);
            intent.putExtra("pid", item.getPid());
            intent.putExtra("position", position);
        } else {
            intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("ListBean", item);
        }
        startActivity(intent);
    }

    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code as full-width text views with fixed pixel padding, so no row
            // layout file is used.
            PPTextView nameView = new PPTextView(parent.getContext());
            nameView.setPadding(48, 40, 48, 40);
            nameView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(nameView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PPTextView) holder.itemView).setText(products.get(position).getProduct_name());
            // The position is read when the row is clicked, not when it is bound, so it follows
            // later changes to the list.
            holder.itemView.setOnClickListener(v -> openProduct(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }
}
