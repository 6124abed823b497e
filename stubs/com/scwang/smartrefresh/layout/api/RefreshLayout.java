// Stand-in for SmartRefreshLayout's RefreshLayout interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Finishes loading more and shows that there is no more data. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Finishes a refresh. */
    RefreshLayout finishRefresh();

    /** Finishes loading more. */
    RefreshLayout finishLoadMore();
}
