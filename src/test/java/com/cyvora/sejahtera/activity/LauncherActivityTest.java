/*
 * Walks LauncherActivity through first launch and the location permission and provider flows under
 * Robolectric. Each test first sets permissions, rationale and provider state through location,
 * then launches, clicks dialog buttons and idles the main looper so posted work runs. The success
 * path always ends in MainActivity after a one-second delay, which mainAfterOneSecond checks.
 */
package com.cyvora.sejahtera.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import app.api.client.PreferenceStore;
import dialog.AgreementDialog;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = PreferenceStore.getInstance();

    /**
     * Grants or denies both location permissions together, sets whether the fine permission's
     * rationale should show, and switches the GPS and network providers on or off.
     */
    private void location(boolean granted, boolean rationale, boolean gps, boolean network) {
        String[] perms = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
        if (granted) shadowOf(app).grantPermissions(perms); else shadowOf(app).denyPermissions(perms);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, rationale);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    }

    private LauncherActivity launch(boolean first, Intent intent) {
        // A non-first launch stores firstLaunchKey as false so the agreement dialog is skipped; a
        // null intent means there is no deep link.
        if (!first) prefs.put(PreferenceStore.firstLaunchKey, false);
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // Idling runs work the activity posted to the main looper during setup.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static void click(Dialog dialog, int id) {
        // Fails at once if the dialog is not showing, then idles so the click's follow-up work
        // runs before the assertions.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Intent mainAfterOneSecond(Activity a) {
        // At 900 ms the launcher must still be open; the next 100 ms reach the one-second mark,
        // when it starts MainActivity and finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(a.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next;
        // Intents without a component are skipped, so only an explicit start is matched.
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchShowsAgreementThenAsksForLocation() {
        // Permission is denied with no rationale, so after agreeing the location dialog appears.
        location(false, false, true, true);
        LauncherActivity a = launch(true, null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog);
        WebView page = agreement.findViewById(R.id.wv_agreement);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Kebijakan Privasi"));

        click(agreement, R.id.tv_agreement_agree);
        // Agreeing clears the first-launch flag.
        assertFalse(prefs.get(PreferenceStore.firstLaunchKey, true));
        assertTrue(a.locationDialog.isShowing());
    }

    @Test
    public void refusingTheAgreementLeaves() {
        location(true, false, true, true);
        LauncherActivity a = launch(true, null);
        click(ShadowDialog.getLatestDialog(), R.id.tv_agreement_refuse);
        // Refusing finishes the launcher, keeps the flag set and starts nothing.
        assertTrue(a.isFinishing());
        assertTrue(prefs.get(PreferenceStore.firstLaunchKey, true));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void grantedOpensMainAfterASecondWithTheDeepLink() {
        // Only the network provider is on, and it has a last known fix, which the launcher stores
        // as text.
        location(true, false, false, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        String link = "pinjaman://open?type=1";
        LauncherActivity a = launch(false, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        // A link with host open is forwarded to MainActivity as dataString and saved under
        // schemeUrlKey.
        assertEquals(link, mainAfterOneSecond(a).getStringExtra("dataString"));
        assertEquals(link, prefs.get(PreferenceStore.schemeUrlKey, ""));
        assertEquals("-6.2", prefs.get(PreferenceStore.latitudeKey, ""));
        assertEquals("106.8", prefs.get(PreferenceStore.longitudeKey, ""));
    }

    @Test
    public void otherLinksAreNotCarried() {
        location(true, false, true, false);
        // A link with any other host reaches MainActivity without dataString.
        LauncherActivity a = launch(false, new Intent(Intent.ACTION_VIEW, Uri.parse("pinjaman://other?type=1")));
        assertNull(mainAfterOneSecond(a).getStringExtra("dataString"));
    }

    @Test
    public void gpsOffShowsTheGpsDialogAndReturningFromSettingsGoesOn() {
        // With both providers off the GPS dialog appears, and its OK opens the location source
        // settings for a result under request code 10000.
        location(true, false, false, false);
        LauncherActivity a = launch(false, null);
        click(a.gpsDialog, R.id.tv_confirm_ok);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(10000, settings.requestCode);

        // Turning GPS on before the result returns lets the launcher go on to MainActivity.
        location(true, false, true, false);
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
        mainAfterOneSecond(a);
    }

    @Test
    public void cancellingTheGpsDialogClosesTheLauncher() {
        location(true, false, false, false);
        LauncherActivity a = launch(false, null);
        // Cancelling the GPS dialog finishes the launcher.
        click(a.gpsDialog, R.id.tv_confirm_cancel);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aDenialThatMayBeExplainedShowsTheRationaleAndAsksAgain() {
        // A denial with rationale shows the rationale dialog instead of the location dialog;
        // granting the permission before OK lets the repeated request succeed.
        location(false, true, true, true);
        LauncherActivity a = launch(false, null);
        assertNull(a.locationDialog);
        location(true, false, true, true);
        click(a.rationaleDialog, R.id.tv_confirm_ok);
        mainAfterOneSecond(a);
    }

    @Test
    public void anyOtherDenialPointsToAppSettingsOrCloses() {
        // A denial without rationale shows the location dialog, and its OK opens this app's
        // details settings.
        location(false, false, true, true);
        LauncherActivity a = launch(false, null);
        assertNull(a.rationaleDialog);
        click(a.locationDialog, R.id.tv_confirm_ok);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + a.getPackageName(), settings.intent.getDataString());

        // Returning while still denied shows the location dialog again, and cancelling it finishes
        // the launcher.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        click(a.locationDialog, R.id.tv_confirm_cancel);
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchCountAndFirstLaunchFlagPersist() {
        location(true, false, true, true);
        // The first launch agrees to the terms; the second, also passed first=true, finds the flag
        // already cleared.
        launch(true, null);
        click(ShadowDialog.getLatestDialog(), R.id.tv_agreement_agree);
        int shown = ShadowDialog.getShownDialogs().size();
        launch(true, null);
        // Two launches leave a launch count of 2 and no new dialogs, since permission is granted
        // and the agreement was accepted.
        assertEquals(2, (int) prefs.get(PreferenceStore.launcherTimeKey, 0));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void gaidAndGuidAreFetched() {
        location(true, false, true, true);
        launch(false, null);
        // The guid is fetched asynchronously, so the test waits until one is stored; it must be
        // one the server issued, and a gaid must be stored too.
        Backend.await(() -> !prefs.get(PreferenceStore.guidKey, "").isEmpty());
        assertTrue(backend.server.guids.contains(prefs.get(PreferenceStore.guidKey, "")));
        assertFalse(prefs.get(PreferenceStore.gaidKey, "").isEmpty());
    }
}
