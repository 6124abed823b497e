/*
 * The constructor sets up the WebView and loads the bean's page at once, so the controller must be
 * built after its views exist. The page talks back through the object registered as SejahteraApp.
 * It can start the face check, whose result returns through handleActivityResult once the Activity
 * forwards onActivityResult. It can also queue event names, which uploadPendingEvents sends
 * together in one request. The Activity forwards back presses and calls checkPermissionsOnStart,
 * which does nothing unless isCheckPermission was true.
 */
package web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvora.sejahtera.api.SejahteraIdentificationActivity;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.client.SignedRequestBuilder;
import callback.ApiCallback;
import network.ApiClient;
import network.AppConfigs;

/**
 * 借款网页：loads the page of a PinjamWebBean, shows its progress, answers the page's calls
 * (face check, events) and hands activity results back to it.
 */
public class WebController {
    /**
     * These are the request codes the Activity must match when it forwards results;
     * handleActivityResult checks FACE_REQUEST.
     */
    public static final int FACE_REQUEST = 1001;
    public static final int PERMISSION_REQUEST = 1002;
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};

    private final Activity activity;
    private final ProgressBar progressBar;
    private final WebView webView;
    private final PinjamWebBean bean;
    private final boolean isCheckPermission;
    /**
     * The page's thread fills this list through trackEvent and the caller's thread drains it, so
     * both lock on the list itself.
     */
    public final List<String> pendingEvents = new ArrayList<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebController(Activity activity, ProgressBar progressBar, WebView webView, PinjamWebBean bean, boolean isCheckPermission) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.webView = webView;
        this.bean = bean;
        this.isCheckPermission = isCheckPermission;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Only methods annotated with @JavascriptInterface can be called from script through the
        // name SejahteraApp.
        webView.addJavascriptInterface(this, "SejahteraApp");
        String url = bean.getUrl();
        // Relative paths are joined to the configured base URL, and anything starting with http,
        // including https, loads as is; a path of /loan/apply becomes the base URL followed by
        // /loan/apply.
        webView.loadUrl(url.startsWith("http") ? url : AppConfigs.ServerConfig.getConfig().getBaseUrl() + url);
    }

    public void checkPermissionsOnStart() {
        if (!isCheckPermission) {
            return;
        }
        List<String> missing = new ArrayList<>();
        // Only permissions not yet granted are requested; the answer goes to the Activity's
        // onRequestPermissionsResult under PERMISSION_REQUEST, not to this class.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    /** Called by the page: opens the face check, whose photo path comes back through handleActivityResult. */
    @JavascriptInterface
    public void startFaceCheck() {
        // The bean's app id travels as the pid extra.
        activity.startActivityForResult(new Intent(activity, SejahteraIdentificationActivity.class).putExtra("pid", bean.getAppid()), FACE_REQUEST);
    }

    /** Called by the page: an event to upload when the page closes. */
    @JavascriptInterface
    public void trackEvent(String event) {
        // WebView calls interface methods on a background thread, so adding must lock against
        // uploadPendingEvents.
        synchronized (pendingEvents) {
            pendingEvents.add(event);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancelled result or missing data is ignored.
        if (requestCode == FACE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("identification_filepath");
            // The guard means a page without window.onFaceCheck gets no script error; the callback
            // is null because no value is needed back.
            webView.evaluateJavascript("window.onFaceCheck && window.onFaceCheck('" + path + "')", null);
        }
    }

    public void onBackPressed() {
        // Back steps through the page's history first and finishes the Activity only when none is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    public void uploadPendingEvents() {
        List<String> events;
        // Copying and clearing under one lock puts an event added meanwhile into exactly one
        // batch, this one or the next.
        synchronized (pendingEvents) {
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        // With no queued events, no request is sent.
        if (events.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(SignedRequestBuilder.decryptField(""), bean.getAppid());
        map.put(SignedRequestBuilder.decryptField(""), events);
        // postEvent gets the application context and the callback gets the Activity; both
        // callbacks are empty, so drained events are not put back if the post fails.
        ApiClient.postEvent(activity.getApplicationContext(), map, new ApiCallback<Object>(activity, false) {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(Throwable error, String message) {
            }
        });
    }
}
