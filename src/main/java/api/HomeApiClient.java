/*
 * Sends the given JSON string as a UTF-8 JSON request body to the api/home path through
 * network.ApiClient, passing the callback along unchanged.
 */
package api;

import android.content.Context;

import callback.ApiCallback;
import okhttp3.MediaType;
import okhttp3.RequestBody;

// 首页数据
public class HomeApiClient {
    public static <T> void fetchHomePage(Context context, String body, ApiCallback<T> callback) {
        network.ApiClient.execute("api/home", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body), callback);
    }
}
