/*
 * Robolectric tests for behaviour MainActivity gets from the shared base screen: screenshot
 * detection through MediaStore, the network tip dialog and its settings buttons, and the push
 * token upload for a known guid. Media is registered under the MediaStore authority and answers
 * every query with the current name. newImage sets that name and fires a change notification,
 * which drives detection. The network tests clear the shadow connectivity state and then inspect
 * the dialog and the action of the settings screen it starts.
 */
package com.cyvora.sejahtera.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import com.cyvora.sejahtera.activity.MainActivity;
import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.client.PreferenceStore;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * name is static so the test can set it from outside. Each query returns one row of name and
     * 1700000000L, so the caller's projection must list exactly two columns or MatrixCursor
     * rejects the row.
     */
    public static class Media extends ContentProvider {
        static String name;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{name, 1700000000L});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void newImage(long id, String name) {
        Media.name = name;
        // The change is reported for the images URI with the id appended. Idling the main looper
        // delivers it to observers before the test checks the result.
        app.getContentResolver().notifyChange(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null);
        shadowOf(getMainLooper()).idle();
    }

    private MainActivity offline() {
        // Clearing the active network info makes the device look offline before the activity is
        // set up.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first shown dialog that is still visible and contains tv_network_tip, or null if
     * there is none.
     */
    private static Dialog networkTip() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_network_tip) != null) return d;
        }
        return null;
    }

    /**
     * The click must dismiss the dialog and start an activity. The returned value is that intent's
     * action.
     */
    private static String clickAndGetAction(Activity a, Dialog d, int id) {
        d.findViewById(id).performClick();
        assertTrue(!d.isShowing());
        return shadowOf(a).getNextStartedActivity().getAction();
    }

    @Test
    public void aScreenshotOnAWatchingScreenShowsTheProgressDialog() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        newImage(7, "IMG_0007.jpg");
        // An ordinary image name opens nothing, while a name like Screenshot_20240101.png must
        // open the progress dialog.
        assertNull(a.progressHelper);

        newImage(8, "Screenshot_20240101.png");
        assertTrue(a.progressHelper.dialog.isShowing());
    }

    @Test
    public void withoutNetworkTheTipOpensWifiSettings() {
        MainActivity a = offline();
        Dialog tip = networkTip();
        assertEquals(app.getString(R.string.base_network_wifi_tip),
                ((TextView) tip.findViewById(R.id.tv_network_tip)).getText().toString());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, clickAndGetAction(a, tip, R.id.tv_network_settings));
    }

    @Test
    public void noTipWhenConnectedAndTheMobileTipOffersRoamingSettings() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While connected, showNetworkTip(true) shows no dialog. After the network is cleared,
        // showNetworkTip(false) shows the mobile tip, whose roaming button opens the data roaming
        // settings.
        a.showNetworkTip(true);
        assertNull(networkTip());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.showNetworkTip(false);
        Dialog tip = networkTip();
        assertEquals(app.getString(R.string.base_network_mobile_tip),
                ((TextView) tip.findViewById(R.id.tv_network_tip)).getText().toString());
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, clickAndGetAction(a, tip, R.id.tv_network_roaming));
    }

    @Test
    public void theMainScreenUploadsThePushTokenForAKnownGuid() {
        PreferenceStore.getInstance().put(PreferenceStore.guidKey, "guid-1");
        Robolectric.buildActivity(MainActivity.class).setup();
        // No call is made here. The activity must send exactly this one fcm_token request by
        // itself after setup.
        Backend.await(() -> backend.server.count("api/fcm_token") == 1);
    }
}
