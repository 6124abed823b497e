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
        this.tvTitle = (PPTextView) findViewById(R.id.tv_title);
        this.tvTitle.setVisibility(0);
        this.tvTitle.setText("");
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.unuseCouponLayout = (LinearLayout) findViewById(R.id.layout_unuse_coupon);
    }

    @Override
    public void initData() {
        loadCoupons();
    }

    public final void loadCoupons() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(SignedRequestBuilder.decryptField(""), this.appid);
        ApiClient.requestList(this, SignedRequestBuilder.buildSignedRequest(hashMap), new ApiCallback<List<ChooseMxqBean>>(getActivityContext()) {
            @Override
            public void onSuccess(List<ChooseMxqBean> list) {
                ChooseMxqActivity.this.couponMzList.clear();
                ChooseMxqActivity.this.couponMzList.addAll(list);
                ChooseMxqActivity.this.myCouponAdapter.setData(list);
                ChooseMxqActivity.this.refreshSelection();
            }

            @Override
            public void onFailure(Throwable th, String str) {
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
                    ChooseMxqActivity.this.setResult(2002, intent);
                    ChooseMxqActivity.this.finish();
                }
            }
        });
        this.appid = getIntent().getStringExtra("appid");
        this.myCouponAdapter = new CouponAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.recyclerView.setAdapter(this.myCouponAdapter);
    }

    public final ChooseMxqBean findSelectedBean() {
        for (ChooseMxqBean next : this.couponMzList) {
            if ("1".equals(next.getIs_select())) {
                return next;
            }
        }
        return null;
    }
}
