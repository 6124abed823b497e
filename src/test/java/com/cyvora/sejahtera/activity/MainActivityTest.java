/*
 * Robolectric tests of MainActivity and the home and side tabs it hosts. They cover tab switching,
 * the update dialog, the red dot, the approval popup, reporting of failed requests, app events,
 * the loading dialog, the floating icon, deep links and package-added reports. start builds the
 * activity through a controller kept in a field so tearDown can destroy it, then idles the main
 * looper so work posted during setup is done. Tests that check that something did not happen call
 * settle first, so answers already requested have arrived. Started intents are read from the
 * application's shadow, one per call.
 */
package com.cyvora.sejahtera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvora.sejahtera.api.SejahteraWebActivity;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.bean.ChangeTabBean;
import com.cyvora.sejahtera.bean.HomePageEmptyBean;
import com.cyvora.sejahtera.bean.ListBean;
import com.cyvora.sejahtera.bean.UserBean;
import com.kredit.cantik.dana.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.api.client.PreferenceStore;
import backend.BackendServer;
import network.AppConfigs;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // screens other tests left started would keep the foreground event from being sent
        BaseActivity.startedCount = 0;
    }

    @After
    public void tearDown() {
        // controller stays null if a test never calls start. Destroying here ends this test's
        // activity, so its EventBus and broadcast handling does not carry into the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void signIn() {
        UserBean user = new UserBean();
        user.setUid("1000");
        PreferenceStore.getInstance().saveUser(user);
    }

    /** As LauncherActivity starts it: the deep link's data string (maybe null) rides along. */
    private MainActivity start(String dataString, boolean startTest) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("dataString", dataString);
        if (startTest) {
            intent.putExtra("is_start_test", true);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Runs the tasks posted during setup, so checks made right after start see their effects.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets answers already requested arrive, for checks that something did not happen. */
    private static void settle() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Reads from the application rather than from the activity, so starts made from fragments
        // and other contexts are also seen. Each call pops one intent and returns null when there
        // are none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private int color(int res) {
        return activity.getColor(res);
    }

    @Test
    public void tabsSwitchByTapAndByChangeTabBeanAndStaysAreSent() {
        start(null, false);
        // The left tab is page 1, the right tab page 2 and home page 0. Every switch sends one
        // report, so the expected count rises 1, 2, 3.
        activity.leftTab.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(color(R.color.colorPrimary), activity.leftTabText.getCurrentTextColor());
        assertEquals(color(R.color.color_c6c6c6), activity.homeTabText.getCurrentTextColor());
        assertEquals(R.raw.main_bottom_left_click, shadowOf(activity.leftIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.main_bottom_home_unclick, shadowOf(activity.homeIcon.getDrawable()).getCreatedFromResId());
        Backend.await(() -> backend.server.count("api/report") == 1);

        ChangeTabBean change = new ChangeTabBean();
        change.setTab(2);
        // The assertions come straight after post(), so the tab change has taken effect by the
        // time post() returns.
        EventBus.getDefault().post(change);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(color(R.color.colorPrimary), activity.rightTabText.getCurrentTextColor());
        assertEquals(R.raw.main_bottom_right_click, shadowOf(activity.rightIcon.getDrawable()).getCreatedFromResId());
        Backend.await(() -> backend.server.count("api/report") == 2);

        change.setTab(0);
        EventBus.getDefault().post(change);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(color(R.color.colorPrimary), activity.homeTabText.getCurrentTextColor());
        Backend.await(() -> backend.server.count("api/report") == 3);
    }

    @Test
    public void newerVersionShowsUpdateDialogWhoseForcedCancelFinishes() throws Exception {
        start(null, false);
        Backend.await(() -> backend.server.count("api/version") == 1);
        // The default version answer must not open the dialog. settle lets a late answer arrive
        // before the check.
        settle();
        assertFalse(activity.updateDialog.isShowing());
        // The first activity is torn down before start replaces the controller field, since
        // tearDown only destroys the last one.
        controller.pause().stop().destroy();

        // With these version values the dialog stays up after confirm, and its cancel finishes the
        // activity.
        backend.server.versionNum = 4;
        backend.server.versionType = 2;
        start(null, false);
        Backend.await(() -> activity.updateDialog.isShowing());
        activity.updateDialog.findViewById(R.id.tv_update_confirm).performClick();
        // Confirm opens the store page for the app's own package.
        assertEquals(Uri.parse("market://details?id=com.kredit.cantik.dana"), nextStarted().getData());
        assertTrue(activity.updateDialog.isShowing());
        activity.updateDialog.findViewById(R.id.tv_update_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void redDotFollowsTheCount() {
        signIn();
        backend.server.redPoints = 2;
        start(null, false);
        Backend.await(() -> activity.redDotText.getVisibility() == View.VISIBLE);
        backend.server.redPoints = 0;
        controller.pause().resume();
        // A count of 0 hides the dot as INVISIBLE, not GONE.
        Backend.await(() -> activity.redDotText.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void firstApprovalShowsThePopupWhoseShowAndClickAreReported() throws Exception {
        signIn();
        start(null, false);
        // Baseline with approval off: one remark request and three events, and after settle there
        // is still no popup.
        Backend.await(() -> backend.server.count("api/remark") == 1 && backend.server.count("api/event") == 3);
        settle();
        assertNull(activity.approvalPopup);

        // The flag takes effect on the next resume. Showing the popup sends a fourth event, and
        // confirming closes it and sends one click.
        backend.server.firstApproval = 1;
        controller.pause().resume();
        Backend.await(() -> activity.approvalPopup != null && activity.approvalPopup.popupWindow.isShowing());
        Backend.await(() -> backend.server.count("api/event") == 4);
        activity.approvalPopup.popupWindow.getContentView().findViewById(R.id.tv_approval_confirm).performClick();
        assertFalse(activity.approvalPopup.popupWindow.isShowing());
        Backend.await(() -> backend.server.count("api/click") == 1);
    }

    @Test
    public void aFailedRequestIsReportedOnTheNextStartAndCleared() throws Exception {
        PreferenceStore prefs = PreferenceStore.getInstance();
        // With the server stopped, requests fail. The failure is saved under hostReportKey as JSON
        // holding the local IP.
        backend.server.stop();
        start(null, false);
        Backend.await(() -> prefs.get(PreferenceStore.hostReportKey, "").contains("\"ip\":\"127.0.0.1\""));
        settle();
        controller.pause().stop().destroy();
        // Port 0 takes any free port, so hostKey must point at the new server's URL before the
        // next start can reach it.
        backend.server = BackendServer.start(0);
        prefs.put(PreferenceStore.hostKey, backend.server.baseUrl());
        start(null, false);
        Backend.await(() -> backend.server.count("api/host_report") == 1);
        // Once the saved report has been sent, the key is emptied so it is not sent again.
        Backend.await(() -> prefs.get(PreferenceStore.hostReportKey, "").isEmpty());
    }

    @Test
    public void appOpenAndExitEventsAreSent() {
        start(null, false);
        // the open and exit events, beside the foreground event every first started screen sends
        Backend.await(() -> backend.server.count("api/event") == 3);
    }

    @Test
    public void loadingDialogShowsForASignedOutUserInTheFirstLaunches() {
        // With launcherTimeKey 1 and no user, the loader does not exist right after start and is
        // showing 2 s later.
        PreferenceStore.getInstance().put(PreferenceStore.launcherTimeKey, 1);
        start(null, false);
        assertNull(activity.loader);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.loader.dialog.isShowing());

        signIn();
        // After signIn, a resume drops the loader.
        controller.pause().resume();
        assertNull(activity.loader);
        controller.pause().stop().destroy();

        // With launcherTimeKey 4, no loader appears even after 3 s.
        PreferenceStore.getInstance().put(PreferenceStore.launcherTimeKey, 4);
        PreferenceStore.getInstance().clearUser();
        start(null, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.loader);
    }

    @Test
    public void floatingIconOpensRegistrationOrTheReloanPage() {
        start(null, false);
        // Signed out, the icon is shown and opens registration with from_type 1.
        assertEquals(View.VISIBLE, activity.newRegisterIcon.getVisibility());
        activity.newRegisterIcon.performClick();
        Intent intent = nextStarted();
        assertEquals(LoginByRegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("from_type", 0));

        activity.productId = "7";
        // In reloan mode the icon opens SejahteraWebActivity, and the bean's url is the productId
        // itself ("7").
        activity.updateNewRegisterIcon(true, true);
        activity.newRegisterIcon.performClick();
        intent = nextStarted();
        assertEquals(SejahteraWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", ((PinjamWebBean) intent.getSerializableExtra("pinjamWebBean")).getUrl());

        signIn();
        controller.pause().resume();
        // A signed-in user never sees the icon after resume.
        assertEquals(View.GONE, activity.newRegisterIcon.getVisibility());
    }

    @Test
    public void deepLinkDataStringIsDispatchedByType() {
        // Signed out, even a product link opens LoginActivity first.
        start("pinjaman://open?=1", false);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn();
        String base = AppConfigs.ServerConfig.getConfig().getBaseUrl();
        String[] urls = {base + "h5/product?pid=1", base + "h5/page?pid=2", base + "h5/link"};
        // Types 1 to 3 map to the product, page and link URLs under the configured base URL, in
        // that order.
        for (int type = 1; type <= 3; type++) {
            activity.onNewIntent(new Intent().putExtra("dataString", "pinjaman://open?=" + type));
            Intent intent = nextStarted();
            assertEquals(SejahteraWebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[type - 1], ((PinjamWebBean) intent.getSerializableExtra("pinjamWebBean")).getUrl());
        }
        activity.onNewIntent(new Intent().putExtra("dataString", "pinjaman://open?=0"));
        // Type 0 switches to tab 1 and starts MxqActivity. An unknown type such as 9 starts
        // nothing.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(MxqActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.onNewIntent(new Intent().putExtra("dataString", "pinjaman://open?=9"));
        assertNull(nextStarted());
    }

    @Test
    public void isStartTestOpensTheLimitTest() {
        start(null, true);
        Intent[] started = new Intent[1];
        // The limit test starts only after the product answer arrives, so the test polls instead
        // of reading once.
        Backend.await(() -> (started[0] = nextStarted()) != null);
        Intent intent = started[0];
        assertEquals(LimitTestDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // pid is taken from the first product's appid.
        assertEquals(backend.server.products.get(0).get("appid"), intent.getStringExtra("pid"));
    }

    @Test
    public void tabsReachTheScreensNothingElseStarts() {
        start(null, false);
        RecyclerView list = activity.findViewById(R.id.rv_home_products);
        // Waits for the three products, then lays the list out so its child views exist to be
        // clicked.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(PinjamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("pid"));
        list.getChildAt(1).performClick();
        intent = nextStarted();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", ((ListBean) intent.getSerializableExtra("ListBean")).getPid());

        // Orders require sign-in: the first click goes to LoginActivity and the same click after
        // signIn goes to MxqActivity.
        activity.findViewById(R.id.tv_left_orders).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn();
        activity.findViewById(R.id.tv_left_orders).performClick();
        assertEquals(MxqActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.tv_left_downloads).performClick();
        assertEquals(InsActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity.selectRightTab();
        activity.findViewById(R.id.tv_right_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.tv_right_logout).performClick();
        // Logout clears the saved user at once and shows the login entry on the right tab.
        assertNull(PreferenceStore.getInstance().getUser());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_right_login).getVisibility());

        activity.homeTab.performClick();
        // An empty home page answer shows the center-page link, which opens
        // MainCenterpageActivity.
        activity.firstFragment.showHomePage(new HomePageEmptyBean());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_center_page).getVisibility());
        activity.findViewById(R.id.tv_center_page).performClick();
        assertEquals(MainCenterpageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void installedPackageIsReported() {
        start(null, false);
        // An ACTION_PACKAGE_ADDED broadcast carrying a package: URI leads to exactly one report.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.product1")));
        Backend.await(() -> backend.server.count("api/report") == 1);
    }
}
