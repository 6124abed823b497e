/*
 * Requests the download list by encoding the map and posting it through ApiClient.execute to
 * "api/downloads".
 */
package network;

import android.content.Context;

import java.util.Map;

import app.api.client.ApiRequestCrypto;
import callback.ApiCallback;

// 我的下载
public class DownloadApi {
    public static <T> void getDownloads(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        ApiClient.execute("api/downloads", ApiRequestCrypto.buildRequestBody(map), callback);
    }
}
