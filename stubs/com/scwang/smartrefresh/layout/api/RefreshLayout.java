// Stand-in for SmartRefreshLayout's RefreshLayout interface, with the obfuscated names the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Finishes loading more and shows that there is no more data. */
    RefreshLayout DDt();

    /** Finishes a refresh. */
    RefreshLayout kCtt();

    /** Finishes loading more. */
    RefreshLayout ntntt();
}
