/*
 * Posts loan calculation, loan details, and coupon choose and cancel requests through
 * ApiClient.execute. Each caller's string body is sent unchanged as JSON, so answers arrive on the
 * main thread like any other call.
 */
package network;

import android.content.Context;

import callback.ApiCallback;
import okhttp3.MediaType;
import okhttp3.RequestBody;

// 借款试算、借款详情与优惠券
public class LoanApi {
    /**
     * Same JSON media type as ApiClient, kept here so these bodies are labelled alike.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static <T> void calculateLoan(Context context, String body, ApiCallback<T> callback) {
        ApiClient.execute("api/loan/calculate", RequestBody.create(JSON, body), callback);
    }

    public static <T> void getLoanDetails(Context context, String body, ApiCallback<T> callback) {
        ApiClient.execute("api/loan/details", RequestBody.create(JSON, body), callback);
    }

    public static <T> void chooseCoupon(Context context, String body, ApiCallback<T> callback) {
        ApiClient.execute("api/coupon/choose", RequestBody.create(JSON, body), callback);
    }

    public static <T> void cancelCoupon(Context context, String body, ApiCallback<T> callback) {
        ApiClient.execute("api/coupon/cancel", RequestBody.create(JSON, body), callback);
    }
}
