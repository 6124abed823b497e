/*
 * Shows the user's downloads as a paged list fetched with the stored guid, 20 rows per page.
 * Pull-to-refresh reloads from the first row and load-more appends the next page. loadPage builds
 * the offset from pageIndex, and renderList decides from each page's size whether more pages
 * exist; these two share pageIndex and isHasLoadMore. initView must run before bindListeners and
 * initData, since the adapter is attached to the RecyclerView that initView looks up.
 */
package com.cyvora.sejahtera.activity;

import callback.ApiCallback;

import adapter.InsAdapter;

import app.api.client.PreferenceStore;
import app.api.client.SignedRequestBuilder;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kredit.cantik.dana.R;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.list.Downloads;
import com.cyvora.sejahtera.bean.list.ListDataBean;
import com.cyvora.sejahtera.view.PPTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import log.LogUtil;

import network.DownloadApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsActivity extends BaseActivity {
    public PPTextView titleView;
    public RecyclerView insRecyclerView;
    public LinearLayout noDataLayout;
    public InsAdapter insAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Set by renderList from the last non-empty page's size; onLoadMore checks it before
     * requesting.
     */
    public  boolean isHasLoadMore = true;
    /**
     * Number of pages loaded so far; a refresh resets it to 1.
     */
    public int pageIndex = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_ins);
        findViewById(R.id.ic_back).setOnClickListener(this::onBackClick);
        titleView = findViewById(R.id.tv_title);
        noDataLayout = findViewById(R.id.ll_nodata);
        titleView.setText(R.string.aaunduhan_saya);
        titleView.setVisibility(View.VISIBLE);
        insRecyclerView = findViewById(R.id.recyclerView_myins);
        refreshLayout = findViewById(R.id.fiest_refresh);
        noDataLayout.setOnClickListener(this::onEmptyClick);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                try {
                    loadPage(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.log("isHasLoadMore:"+isHasLoadMore);
                if (isHasLoadMore){
                    loadPage(false);
                }else{
                    // No request is sent; the footer is marked as having no more data.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

    }

    private void onEmptyClick(View view) {
        loadPage(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        loadPage(true);
    }

    public final void renderList(boolean isRefresh, List<ListDataBean> list, int pageSize){
        // This visibility depends on this page alone. An empty page leaves isHasLoadMore and the
        // adapter contents unchanged.
        noDataLayout.setVisibility((list.size() == 0) ? View.VISIBLE : View.GONE);
        try {
            if(list.size()>0){
                // A full page suggests more may follow: 20 rows with pageSize 20 gives true, 7
                // rows gives false.
                isHasLoadMore = list.size() >= pageSize ;
                if(!isRefresh){
                    insAdapter.appendData(list);
                }else{
                    insAdapter.replaceData(list);
                }
            }
            // Both indicators are finished whichever one started the load.
            if(refreshLayout!=null){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindListeners() {
        insRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        insAdapter = new InsAdapter(getActivityContext());
        insRecyclerView.setAdapter(insAdapter);

    }

    public final void loadPage(boolean isRefresh){
        // Nothing is requested until a guid has been stored in preferences.
        String guid = prefs.get(PreferenceStore.guidKey,"");
        if (TextUtils.isEmpty(guid)){
            return;
        }
        int index = 0;
        if(isRefresh){
            index = 0;
            pageIndex =1;
        }else{
            // The offset comes from pages already loaded: with pageIndex 1 the request starts at
            // row 20 and pageIndex becomes 2; the next load-more starts at 40.
            index = pageIndex*20;
            pageIndex++;
        }
        int limit = 20;
        Map<String, Object> postDataMap = new HashMap<>();
        postDataMap.put(SignedRequestBuilder.decryptField(""), guid);
        postDataMap.put(SignedRequestBuilder.decryptField(""), limit);
        postDataMap.put(SignedRequestBuilder.decryptField(""), index);
        DownloadApi.getDownloads(this,postDataMap, new ApiCallback<Downloads>(getActivityContext()) {
            @Override
            public void onSuccess(Downloads downloads) {
                if (downloads != null){
                    renderList(isRefresh,downloads.getDownloads(),limit);
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more rolls pageIndex back so a retry asks for the same offset,
                // e.g. 2 returns to 1 and the retry again starts at row 20.
                if (!isRefresh) {
                    pageIndex--;
                }
                showShortToast(message);
            }
        });


    }
}
