/*
 * Robolectric tests for SejahteraWebActivity. open builds an intent carrying a PinjamWebBean with
 * a relative page URL and an appid, the permission-check flag and a title, then runs setup. The
 * tests check several things: the URL loaded against the fake server's base, the title, the camera
 * permission request, the progress bar driven by the WebChromeClient, and back navigation. They
 * also cover the "SejahteraApp" JavaScript bridge (a WebController), which starts the face check,
 * receives its photo path, and sends queued events when the screen is destroyed.
 */
package com.cyvora.sejahtera.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Backend;
import web.WebController;

@RunWith(RobolectricTestRunner.class)
public class LoanWebTest {
    @Rule
    public Backend backend = new Backend();

    private ActivityController<SejahteraWebActivity> open(boolean checkPermission) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SejahteraWebActivity.class)
                .putExtra("pinjamWebBean", new PinjamWebBean("h5/loan?pid=3", "app-3"))
                .putExtra("isCheckPermission", checkPermission)
                .putExtra("title", "Pinjaman");
        return Robolectric.buildActivity(SejahteraWebActivity.class, intent).setup();
    }

    @Test
    public void opensThePageWithItsTitleAndProgressAndAsksForThePermissions() {
        SejahteraWebActivity activity = open(true).get();
        ShadowWebView web = shadowOf(activity.webView);
        // The bean's relative URL is expected to be loaded after the server's base URL, for
        // example baseUrl() + "h5/loan?pid=3".
        assertEquals(backend.server.baseUrl() + "h5/loan?pid=3", web.getLastLoadedUrl());
        assertEquals("Pinjaman", activity.titleView.getText().toString());
        // With isCheckPermission true, the first permission requested must be CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A progress value below 100 shows the bar at that value, and 100 hides it.
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void backGoesThroughThePageHistoryThenCloses() {
        SejahteraWebActivity activity = open(false).get();
        ShadowWebView web = shadowOf(activity.webView);
        // Two history entries allow exactly one goBack. On the second click nothing is left
        // behind, so the screen finishes instead and the goBack count stays at 1.
        web.pushEntryToHistory("h5/loan?pid=3");
        web.pushEntryToHistory("h5/loan/confirm");

        activity.findViewById(R.id.ic_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ic_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePagesFaceCheckPhotoComesBackToThePage() {
        SejahteraWebActivity activity = open(false).get();
        WebController bridge = (WebController) shadowOf(activity.webView).getJavascriptInterface("SejahteraApp");
        bridge.startFaceCheck();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SejahteraIdentificationActivity.class.getName(), started.intent.getComponent().getClassName());
        // The bean's appid "app-3" must be forwarded as the face check screen's pid extra.
        assertEquals("app-3", started.intent.getStringExtra("pid"));

        // A RESULT_OK carrying the file path must make the page evaluate JavaScript that contains
        // the path in single quotes.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("identification_filepath", "/cache/identification_filepath.jpg"));
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("'/cache/identification_filepath.jpg'"));
    }

    @Test
    public void closingThePageSendsItsPendingEvents() {
        ActivityController<SejahteraWebActivity> controller = open(false);
        WebController bridge = (WebController) shadowOf(controller.get().webView).getJavascriptInterface("SejahteraApp");
        // Both events are queued in the bridge. When the screen is destroyed they must go out in
        // one api/event request, leaving the queue empty.
        bridge.trackEvent("loan_page_open");
        bridge.trackEvent("loan_confirm_click");

        controller.pause().stop().destroy();
        Backend.await(() -> backend.server.count("api/event") == 1);
        assertTrue(bridge.pendingEvents.isEmpty());
    }
}
