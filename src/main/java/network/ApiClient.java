/*
 * Sends every API call as a POST to the stored server address plus a path, decrypts the answer,
 * and reads it as {code, msg, data}. Code 0 hands the parsed data to onSuccess, while any other
 * code hands msg to onFailure. Transport and parse errors save a host report and call onFailure
 * with NETWORK_ERROR. Callbacks always run on the main thread through one shared handler.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvora.sejahtera.base.http.utils.bean.HttpHostReportBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.client.ApiRequestCrypto;
import app.api.client.PreferenceStore;
import callback.ApiCallback;
import log.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stats.TimeUtils;

/**
 * 接口请求：posts to the configured server, reads the answer {code, msg, data} and hands data to the callback on the main thread.
 */
public class ApiClient {
    /**
     * Message shown for transport or parse errors, as opposed to server-side failures, which carry
     * the server's msg.
     */
    public static final String NETWORK_ERROR = "Kesalahan jaringan, silakan coba lagi";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client, so all calls reuse its connection pool and its 15-second connect and read
     * limits.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /**
     * Each wrapper fixes only the path and the body; map arguments are encoded by
     * ApiRequestCrypto.buildRequestBody, and string arguments are posted as raw JSON.
     */
    public static <T> void uploadFcmToken(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/fcm_token", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void getSafeTips(Context context, ApiCallback<T> callback) {
        execute("api/safe_tips", ApiRequestCrypto.buildRequestBody(null), callback);
    }

    public static <T> void sendEvent(Context context, String event, ApiCallback<T> callback) {
        Map<String, Object> map = new java.util.HashMap<>();
        map.put(app.api.client.SignedRequestBuilder.decryptField(""), event);
        execute("api/event", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void getGuid(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/guid", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void post(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/user/exist", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void post(Context context, String url, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/user/" + url, ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void postClick(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/click", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void getRemark(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/remark", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void checkVersion(Context context, ApiCallback<T> callback) {
        execute("api/version", ApiRequestCrypto.buildRequestBody(null), callback);
    }

    public static <T> void request(Context context, String body, ApiCallback<T> callback) {
        execute("api/version", RequestBody.create(JSON, body), callback);
    }

    public static <T> void getRedPoint(Context context, ApiCallback<T> callback) {
        execute("api/red_point", ApiRequestCrypto.buildRequestBody(null), callback);
    }

    public static <T> void postEvent(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/event", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void reportHost(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/host_report", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void getDetails(Context context, String body, ApiCallback<T> callback) {
        execute("api/product/details", RequestBody.create(JSON, body), callback);
    }

    public static <T> void getDetails(Context context, ApiCallback<T> callback) {
        execute("api/limit_test", ApiRequestCrypto.buildRequestBody(null), callback);
    }

    public static <T> void postData(Context context, String body, ApiCallback<T> callback) {
        execute("api/report", RequestBody.create(JSON, body), callback);
    }

    public static <T> void send(Context context, Map<String, Object> map, ApiCallback<T> callback) {
        execute("api/face/error", ApiRequestCrypto.buildRequestBody(map), callback);
    }

    public static <T> void requestList(Context context, String body, ApiCallback<T> callback) {
        execute("api/coupons", RequestBody.create(JSON, body), callback);
    }

    /**
     * The status goes into the path, so status 1 posts to "api/orders/1".
     */
    public static <T> void getOrders(Context context, int status, ApiCallback<T> callback) {
        execute("api/orders/" + status, ApiRequestCrypto.buildRequestBody(null), callback);
    }

    public static <T> void execute(String path, RequestBody body, ApiCallback<T> callback) {
        // The base URL is read again on every call, so a changed stored host takes effect on the
        // next request.
        String url = AppConfigs.ServerConfig.getConfig().getBaseUrl() + path;
        // Kept for the host report, which records how long the failed call took.
        long startTime = TimeUtils.now();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log(url + " " + e);
                // A transport failure has no HTTP status, so the report records -1.
                saveHostReport(call, -1, e.getMessage(), startTime);
                mainHandler.post(() -> callback.onFailure(e, NETWORK_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is decrypted before parsing; a decrypt error falls into the catch
                    // below.
                    String text = ApiRequestCrypto.decryptBase64(response.body().string());
                    LogUtil.log(url + " " + text);
                    JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
                    String message = answer.has("msg") ? answer.get("msg").getAsString() : "";
                    // A missing "code" throws and is treated as a parse error; a non-zero code is
                    // a server failure, reported with its own msg and no host report.
                    if (answer.get("code").getAsInt() != 0) {
                        mainHandler.post(() -> callback.onFailure(new IOException(message), message));
                        return;
                    }
                    // The callback's declared response type decides how data is read.
                    T data = parse(answer.get("data"), callback.getResponseType());
                    mainHandler.post(() -> callback.onSuccess(data));
                } catch (Exception e) {
                    saveHostReport(call, response.code(), e.getMessage(), startTime);
                    mainHandler.post(() -> callback.onFailure(e, NETWORK_ERROR));
                } finally {
                    // Runs on the early return too, so every response body is closed.
                    response.close();
                }
            }
        });
    }

    /** Keeps the failed request as the host report MainActivity uploads on its next start (no HTTP status: -1). */
    static void saveHostReport(Call call, int code, String message, long startTime) {
        HttpHostReportBean report = new HttpHostReportBean();
        report.setHost(call.request().url().host());
        try {
            // The lookup runs on OkHttp's callback thread; if it fails, the IP is left unset and
            // the rest of the report is still saved.
            report.setIp(InetAddress.getByName(report.getHost()).getHostAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        report.setUrl(call.request().url().toString());
        report.setCode(code);
        report.setMessage(message);
        report.setStartTime(startTime);
        report.setEndTime(TimeUtils.now());
        PreferenceStore.getInstance().put(PreferenceStore.hostReportKey, gson.toJson(report));
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(JsonElement data, Type type) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return gson.fromJson(data, type);
    }
}
