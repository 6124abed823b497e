/*
 * Runs AboutActivity under Robolectric against the fake backend from the Backend rule and checks
 * the version label, the two store links and both outcomes of the update check.
 */
package com.cyvora.sejahtera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.client.PreferenceStore;
import dialog.UpdateDialog;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The guid is stored before setup, so it is present when the activity first runs.
     */
    private AboutActivity start() {
        PreferenceStore.getInstance().put(PreferenceStore.guidKey, "guid-1");
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void showsTheVersionAndOpensTheStoreFromTheStarAndTheImage() {
        AboutActivity activity = start();
        assertEquals(activity.getString(R.string.app_name) + " 1.0.3", activity.tvVersion.getText().toString());

        // The star and the image must both open the store details page for the app; only the
        // star's intent is also checked for the store package.
        activity.tvstar.performClick();
        Intent star = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.kredit.cantik.dana", star.getDataString());
        assertEquals("com.android.vending", star.getPackage());

        activity.findViewById(R.id.iv_image).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, image.getAction());
        assertEquals("market://details?id=com.kredit.cantik.dana", image.getDataString());
    }

    @Test
    public void theUpdateCheckOffersANewVersionOrSaysThereIsNone() {
        AboutActivity activity = start();
        activity.tvUpdate.performClick();
        // With the server's default version type, the check ends in exactly one toast and no
        // UpdateDialog.
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Setting versionType to 1 makes the next check offer an update, so the presenter shows
        // and holds the server's version number.
        backend.server.versionType = 1;
        activity.tvUpdate.performClick();
        Backend.await(() -> activity.aboutPresenter.isShowing());
        assertNotNull(activity.aboutPresenter.version);
        assertEquals(backend.server.versionNum, activity.aboutPresenter.version.getF_version_num());
    }
}
