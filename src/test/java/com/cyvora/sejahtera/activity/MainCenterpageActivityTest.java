/*
 * Robolectric tests for the home screen's bottom button. Each test stores a guid, starts
 * MainCenterpageActivity and waits until the Backend rule's fake server has seen exactly one
 * api/home request. It then clicks tv_home_bottom. When the home answer arrives, the click must
 * open SejahteraWebActivity with the answer's link and appid and close the home screen. When that
 * request fails, the click must start nothing.
 */
package com.cyvora.sejahtera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvora.sejahtera.api.SejahteraWebActivity;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.client.PreferenceStore;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainCenterpageActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The guid is written before setup so that it is already stored when the activity starts up.
     * The await below only shows that the request reached the server, not that its answer was
     * applied.
     */
    private MainCenterpageActivity start() {
        PreferenceStore.getInstance().put(PreferenceStore.guidKey, "guid-1");
        MainCenterpageActivity activity = Robolectric.buildActivity(MainCenterpageActivity.class).setup().get();
        Backend.await(() -> backend.server.count("api/home") == 1);
        return activity;
    }

    @Test
    public void theButtonOpensTheWebPageOfTheHomeAnswer() {
        MainCenterpageActivity activity = start();
        // This is a separate wait because the server counting the request does not mean the
        // activity has stored the response yet.
        Backend.await(() -> activity.homePageData != null);

        activity.findViewById(R.id.tv_home_bottom).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SejahteraWebActivity.class.getName(), intent.getComponent().getClassName());
        PinjamWebBean bean = (PinjamWebBean) intent.getSerializableExtra("pinjamWebBean");
        assertEquals("h5/link", bean.getUrl());
        assertEquals("1", bean.getAppid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAHomeAnswerTheButtonDoesNothing() {
        // failNext makes the next api/home call fail with the message "Gagal", so the click below
        // runs with no home answer loaded.
        backend.server.failNext("api/home", "Gagal");
        MainCenterpageActivity activity = start();

        activity.findViewById(R.id.tv_home_bottom).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
