/*
 * Screen that lists coupons for the app id passed in the "appid" extra. It also lets the user
 * return the coupon currently marked as selected. loadCoupons fetches the list, replaces
 * couponMzList and the adapter data, and then refreshSelection shows the "unuse" row only when
 * some coupon has is_select equal to "1". Tapping that row returns the selected bean under
 * "un_choise_coupon" with result code 2002 and closes the screen. loadCoupons reads appid, and its
 * callback uses myCouponAdapter, so both must be set in bindListeners before the request is sent
 * and before the response arrives.
 */
package com.cyvora.sejahtera.activity;

import adapter.CouponAdapter;

import app.api.client.SignedRequestBuilder;

import callback.ApiCallback;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.ChooseMxqBean;
import com.cyvora.sejahtera.view.PPTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ApiClient;

public class ChooseMxqActivity extends BaseActivity {
    public String appid;
    public List<ChooseMxqBean> couponMzList = new ArrayList<>();
    public CouponAdapter myCouponAdapter;
    public RecyclerView recyclerView;
    public LinearLayout unuseCouponLayout;
    public PPTextView tvTitle;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * With an empty list the row's visibility is left as it was, so it keeps its layout default
     * until a non-empty response arrives.
     */
    public final void refreshSelection() {
        if (this.couponMzList != null && this.couponMzList.size() > 0) {
            updateUnusedVisibility();
        }
    }

    public final void updateUnusedVisibility() {
        if (findSelectedBean() != null) {
            this.unuseCouponLayout.setVisibility(View.VISIBLE);
        } else {
            this.unuseCouponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.choosemxq);
        findViewById(R.id.ic_back).setOnClickListener(view -> onBackClicked(view));
        this.tvTitle = findViewById(R.id.tv_title);
        this.tvTitle.setVisibility(View.VISIBLE);
        this.tvTitle.setText("");
        this.recyclerView = findViewById(R.id.recyclerView);
        this.unuseCouponLayout = findViewById(R.id.layout_unuse_coupon);
    }

    @Override
    public void initData() {
        loadCoupons();
    }

    public final void loadCoupons() {
        Map<String, Object> params = new HashMap<>();
        // The key is decrypted at runtime. The value is null if the caller did not pass an "appid"
        // extra.
        params.put(SignedRequestBuilder.decryptField(""), this.appid);
        ApiClient.requestList(this, SignedRequestBuilder.buildSignedRequest(params), new ApiCallback<List<ChooseMxqBean>>(getActivityContext()) {
            @Override
            public void onSuccess(List<ChooseMxqBean> coupons) {
                // Clearing before addAll replaces the list instead of appending, so repeated loads
                // do not duplicate coupons and the selection scan only sees the latest response.
                ChooseMxqActivity.this.couponMzList.clear();
                ChooseMxqActivity.this.couponMzList.addAll(coupons);
                ChooseMxqActivity.this.myCouponAdapter.setData(coupons);
                ChooseMxqActivity.this.refreshSelection();
            }

            @Override
            public void onFailure(Throwable error, String message) {
            }
        });
    }

    @Override
    public void bindListeners() {
        this.unuseCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseMxqBean bean = ChooseMxqActivity.this.findSelectedBean();
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("un_choise_coupon", bean);
                    // The caller has to check result code 2002 to read the extra. When nothing is
                    // selected the tap does nothing and the screen stays open.
                    ChooseMxqActivity.this.setResult(2002, intent);
                    ChooseMxqActivity.this.finish();
                }
            }
        });
        this.appid = getIntent().getStringExtra("appid");
        this.myCouponAdapter = new CouponAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.myCouponAdapter);
    }

    /**
     * Returns the first coupon whose is_select is "1". For flags "0", "1", "1" it returns the
     * second one. Putting the literal first in equals means a null flag just counts as unselected.
     */
    public final ChooseMxqBean findSelectedBean() {
        for (ChooseMxqBean coupon : this.couponMzList) {
            if ("1".equals(coupon.getIs_select())) {
                return coupon;
            }
        }
        return null;
    }
}
