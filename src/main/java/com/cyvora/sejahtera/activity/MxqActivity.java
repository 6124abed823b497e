/*
 * Shows a titled screen with a TabLayout bound to a ViewPager that holds two OrderListFragment
 * pages. Each page receives a "status" argument, 0 for the first tab and 1 for the second, and is
 * paired by index with a tab title. initView looks up the tab layout and pager, and bindListeners
 * then builds the pages and the adapter, so it depends on those views being set first.
 */
package com.cyvora.sejahtera.activity;

import adapter.TabPagerAdapter;

import app.api.client.SignedRequestBuilder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.view.PPTextView;

import fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class MxqActivity extends BaseActivity {
    public TabLayout couponTabLayout;
    public ViewPager couponViewPager;
    public PPTextView titleText;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mxq);
        findViewById(R.id.ic_back).setOnClickListener(this::onBackClick);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.aapesanan_saya);
        titleText.setVisibility(View.VISIBLE);
        couponTabLayout = findViewById(R.id.tablayout_coupon);
        couponViewPager = findViewById(R.id.mxq_viewpager);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // Titles are matched to pages by position in getPageTitle, so this list must keep the same
        // length and order as the fragments list.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(SignedRequestBuilder.decryptField(""));
        tabTitles.add(SignedRequestBuilder.decryptField(""));
        // Bound before the adapter exists; the TabLayout rebuilds its tabs from the adapter's
        // titles once setAdapter is called below.
        couponTabLayout.setupWithViewPager(couponViewPager);
        List<Fragment> fragments = new ArrayList<>();
        
        Fragment tab0 = new OrderListFragment();
        Bundle args0 = new Bundle();
        args0.putInt("status", 0);
        tab0.setArguments(args0);
        
        Fragment tab1 = new OrderListFragment();
        Bundle args1 = new Bundle();
        args1.putInt("status", 1);
        tab1.setArguments(args1);
        
        fragments.add(tab0);
        fragments.add(tab1);
        
        // Every getItem call returns the same two instances created above instead of new
        // fragments, so each tab keeps its "status" argument.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        couponViewPager.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        finish();
    }
}
