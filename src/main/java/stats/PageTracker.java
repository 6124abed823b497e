/*
 * Builds duration reports as maps whose keys come from SignedRequestBuilder.decryptField, signs
 * each map and posts it with ApiClient.postData. Every report starts from pageMap, which records
 * the page number, the start and end times and their difference; the loan page adds five more
 * fields. The context is read from ActivityNavigator at send time.
 */
package stats;

import android.content.Context;

import app.api.client.ActivityNavigator;
import app.api.client.SignedRequestBuilder;

import callback.ApiCallback;

import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面停留时长埋点，经 ApiClient.postData 上报
 */
public class PageTracker {
    /**
     * Page numbers written under pageMap's first key; TabStats uses the first three, and
     * trackLoanPage the fourth.
     */
    public static final int PAGE_HOME = 1;
    public static final int PAGE_LEFT = 2;
    public static final int PAGE_RIGHT = 3;
    public static final int PAGE_LOAN = 4;

    public static void trackLoanPage(long startTime, long endTime, int pageStatus, String productId,
                                     String term, String rate, String position) {
        Map<String, Object> map = pageMap(PAGE_LOAN, startTime, endTime);
        map.put(SignedRequestBuilder.decryptField(""), pageStatus);
        map.put(SignedRequestBuilder.decryptField(""), productId);
        map.put(SignedRequestBuilder.decryptField(""), term);
        map.put(SignedRequestBuilder.decryptField(""), rate);
        map.put(SignedRequestBuilder.decryptField(""), position);
        send(map);
    }

    /**
     * Package-private, so it is reached only through TabStats.
     */
    static void trackPage(int page, long startTime, long endTime) {
        send(pageMap(page, startTime, endTime));
    }

    private static Map<String, Object> pageMap(int page, long startTime, long endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put(SignedRequestBuilder.decryptField(""), page);
        map.put(SignedRequestBuilder.decryptField(""), startTime);
        map.put(SignedRequestBuilder.decryptField(""), endTime);
        // Duration is endTime minus startTime, in whatever unit the callers use; a start of 1000
        // and an end of 4500 give 3500, and a start after the end gives a negative value.
        map.put(SignedRequestBuilder.decryptField(""), endTime - startTime);
        return map;
    }

    private static void send(Map<String, Object> map) {
        Context context = ActivityNavigator.getContext();
        // Both callbacks are empty, so a failed report is neither retried nor shown.
        ApiClient.postData(context, SignedRequestBuilder.buildSignedRequest(map), new ApiCallback<String>(context, false) {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable e, String msg) {
            }
        });
    }
}
