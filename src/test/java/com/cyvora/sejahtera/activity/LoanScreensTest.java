/*
 * Robolectric tests that drive PinjamActivity, DetailsActivity, LimitTestDetailsActivity and
 * WebViewActivity against the server held by the Backend rule. Each test edits the server's first
 * product or its coupons, opens a screen with start, and waits with Backend.await until an
 * asynchronous answer has filled a view. It then works the screen through picker dialogs,
 * RecyclerView rows or clicks. Assertions check the shown text, the intents started next and the
 * server's per-path request counts, which only grow during a test.
 */
package com.cyvora.sejahtera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvora.sejahtera.api.SejahteraWebActivity;
import com.cyvora.sejahtera.api.bean.PinjamWebBean;
import com.cyvora.sejahtera.bean.ChooseMxqBean;
import com.cyvora.sejahtera.bean.ListBean;
import com.cyvora.sejahtera.bean.UserBean;
import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.client.ActivityNavigator;
import app.api.client.PreferenceStore;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoanScreensTest {
    /**
     * JUnit builds a new test-class instance for every test method, so each test gets its own
     * Backend and server state.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Tests put into or remove from this live map before a screen requests the product, or between
     * picks, so the next answer carries the change.
     */
    private Map<String, Object> product() {
        return backend.server.products.get(0);
    }

    /**
     * Only the uid is set. The signed-out half of pinjamOpensTheLoanPageOrLoginFirst depends on
     * this not having been called yet.
     */
    private static void signIn() {
        UserBean user = new UserBean();
        user.setUid("1000");
        PreferenceStore.getInstance().saveUser(user);
    }

    /**
     * Reads ranges as (min, max) pairs, so price("2", "3000000", 30, 30, 7, 9) yields the time
     * ranges 30..30 and 7..9. An odd number of ranges throws ArrayIndexOutOfBoundsException at
     * ranges[i + 1].
     */
    private static Map<String, Object> price(String num, String amount, int... ranges) {
        List<Map<String, Object>> time = new ArrayList<>();
        for (int i = 0; i < ranges.length; i += 2) {
            Map<String, Object> range = new LinkedHashMap<>();
            range.put("time_min", ranges[i]);
            range.put("time_max", ranges[i + 1]);
            time.add(range);
        }
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("num", num);
        price.put("price", amount);
        price.put("time", time);
        return price;
    }

    /** The stand-in's product as Pinjam reads it: one borrowing type with three amounts of 91 to 151 days. */
    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setClass fills in the component, so callers pass an Intent that carries only extras.
        // setup() takes the activity through create, start and resume before returning.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> pickerItems() {
        // Reads the most recently shown dialog, so it must run right after the click that opens
        // the picker. The items are cast to String.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_options);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add((String) list.getItemAtPosition(i));
        }
        return items;
    }

    private static void pick(Activity activity, int pickerId, String item) {
        activity.findViewById(pickerId).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_options);
        // indexOf gives -1 for an item that is not offered, and that position is then clicked as
        // is.
        int position = pickerItems().indexOf(item);
        list.performItemClick(null, position, position);
    }

    private static List<String> rows(Activity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Without an explicit measure and layout the RecyclerView attaches no child views, and the
        // list would come back empty. The 1000x5000 box leaves room for every row these tests
        // expect; each row is cast to TextView.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static void click(Activity activity, int id) {
        // Backdates ActivityNavigator.lastClickTime 1000 ms before SystemClock.elapsedRealtime(),
        // so an earlier click in the same test does not keep this one from acting.
        ActivityNavigator.lastClickTime = SystemClock.elapsedRealtime() - 1000;
        activity.findViewById(id).performClick();
    }

    @Test
    public void pinjamShowsTheProductAndRecomputesThePreviewOnEachPick() {
        signIn();
        Activity pinjam = start(PinjamActivity.class, new Intent().putExtra("pid", "1")).get();
        // tv_total_money is used as the signal that the preview answer has been applied to the
        // screen.
        Backend.await(() -> text(pinjam, R.id.tv_total_money).length() > 0);
        assertEquals("Dana Cepat", text(pinjam, R.id.tv_title));
        assertEquals("Rp 1.000.000", text(pinjam, R.id.tv_price_loan));
        assertEquals("91 hari", text(pinjam, R.id.tv_time_loan));
        assertEquals("Rp 950.000", text(pinjam, R.id.tv_current_money));
        assertEquals("Rp 91.000", text(pinjam, R.id.tv_current_interest));
        // The total is principal plus interest: 1.000.000 + 91.000 = 1.091.000.
        assertEquals("Rp 1.091.000", text(pinjam, R.id.tv_total_money));
        assertEquals(List.of("Isi data", "Verifikasi wajah", "Pencairan"), rows(pinjam, R.id.recyclerview_loan));

        // Takes a snapshot so that the last await checks for exactly two further preview requests,
        // one for each pick.
        int previews = backend.server.count("api/loan/calculate");
        // The rate is changed before the pick, so the preview requested after it carries 0.002 and
        // the interest line moves to Rp 182.000.
        product().put("rate", 0.002);
        pick(pinjam, R.id.tv_price_loan, "Rp 3.000.000");
        assertEquals("Rp 3.000.000", text(pinjam, R.id.tv_price_loan));
        Backend.await(() -> text(pinjam, R.id.tv_current_interest).equals("Rp 182.000"));
        pick(pinjam, R.id.tv_time_loan, "120 hari");
        assertEquals("120 hari", text(pinjam, R.id.tv_time_loan));
        Backend.await(() -> backend.server.count("api/loan/calculate") == previews + 2);
    }

    @Test
    public void pinjamShowsCouponsAndAppliesOrDropsTheChosenOne() {
        signIn();
        ActivityController<PinjamActivity> controller = start(PinjamActivity.class, new Intent().putExtra("pid", "1"));
        PinjamActivity pinjam = controller.get();
        // The coupon row only becomes visible once the coupon answer has arrived.
        Backend.await(() -> pinjam.findViewById(R.id.ll_choose_coupon).getVisibility() == View.VISIBLE);
        assertEquals("2 kupon tersedia", text(pinjam, R.id.tv_coupon_num));

        pinjam.findViewById(R.id.ll_choose_coupon).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(pinjam).getNextStartedActivityForResult();
        assertEquals(ChooseMxqActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals("1", choose.intent.getStringExtra("appid"));
        ChooseMxqBean coupon = new ChooseMxqBean();
        coupon.setCoupon_id("1");
        // Result code 2001 with the choise_coupon extra (the key is spelled as the screen reads
        // it) makes the screen select the coupon on the server.
        shadowOf(pinjam).receiveResult(choose.intent, 2001, new Intent().putExtra("choise_coupon", coupon));
        Backend.await(() -> "1".equals(backend.server.coupons.get(0).get("is_select")));
        // Pausing and resuming makes the screen reload, so the chosen coupon's description
        // replaces the count label.
        controller.pause().resume();
        Backend.await(() -> text(pinjam, R.id.tv_coupon_description).equals("Potongan bunga 10%"));
        assertEquals("Pilih kupon", text(pinjam, R.id.tv_coupon_num));

        // Result code 2002 with un_choise_coupon drops the selection again, and is_select goes
        // back to "0".
        shadowOf(pinjam).receiveResult(choose.intent, 2002, new Intent().putExtra("un_choise_coupon", coupon));
        Backend.await(() -> "0".equals(backend.server.coupons.get(0).get("is_select")));
    }

    @Test
    public void pinjamOpensTheLoanPageOrLoginFirst() {
        // No user is saved yet, so the loan button starts LoginActivity for result instead of the
        // loan page.
        Activity signedOut = start(PinjamActivity.class, new Intent().putExtra("pid", "1")).get();
        Backend.await(() -> text(signedOut, R.id.tv_total_money).length() > 0);
        click(signedOut, R.id.tv_option_loan);
        ShadowActivity.IntentForResult login = shadowOf(signedOut).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        signIn();
        Activity pinjam = start(PinjamActivity.class, new Intent().putExtra("pid", "1")).get();
        Backend.await(() -> text(pinjam, R.id.tv_total_money).length() > 0);
        // A new screen instance is started after signIn, so its click takes the signed-in path.
        click(pinjam, R.id.tv_option_loan);
        Intent web = shadowOf(pinjam).getNextStartedActivity();
        assertEquals(SejahteraWebActivity.class.getName(), web.getComponent().getClassName());
        PinjamWebBean bean = (PinjamWebBean) web.getSerializableExtra("pinjamWebBean");
        assertEquals("h5/page?pid=1", bean.getUrl());
        // The bean carries the unformatted figures behind the shown text: 1000000, 91 days and a
        // total of 1091000.
        assertEquals("1000000", bean.getAmount());
        assertEquals("91", bean.getTerm());
        assertEquals("1091000", bean.getRepayTotal());
    }

    /**
     * Builds the ListBean a product list item passes on. packageName and jumpUrl pick the open
     * path, and the icon URL points at the local server.
     */
    private Activity details(String packageName, String jumpUrl) {
        ListBean item = new ListBean();
        item.setPid("1");
        item.setProduct_name("Dana Cepat");
        item.setIcon(backend.server.baseUrl() + "icon.png");
        item.setPackage_name(packageName);
        item.setJump_url(jumpUrl);
        return start(DetailsActivity.class, new Intent().putExtra("ListBean", item)).get();
    }

    @Test
    public void detailsShowsTheReviewAndOpensOrInstallsTheAppWithItsReport() {
        // Set before the screen opens; the screen shows it with "%" added.
        product().put("pass_rate", "95");
        Activity store = details("com.example.product1", "https://play.google.com/store/apps/details?id=com.example.product1");
        Backend.await(() -> text(store, R.id.tv_pass_rate).length() > 0);
        assertEquals("95%", text(store, R.id.tv_pass_rate));
        assertEquals("Riwayat pembayaran baik", text(store, R.id.tv_reason));
        assertEquals(List.of("Usia 18-60 tahun", "Memiliki KTP"), rows(store, R.id.rv_conditions));
        assertEquals("Dana Cepat", text(store, R.id.tv_loan));
        store.findViewById(R.id.tv_loan).performClick();
        assertEquals("market://details?id=com.example.product1", shadowOf(store).getNextStartedActivity().getDataString());
        // Every open path sends one report, so the expected count rises 1, 2, 3 across the three
        // screens of this test.
        Backend.await(() -> backend.server.count("api/report") == 1);

        Activity page = details("com.example.product2", backend.server.baseUrl() + "h5/product?pid=2");
        page.findViewById(R.id.tv_loan).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.server.baseUrl() + "h5/product?pid=2", web.getStringExtra("url"));
        // Starting the viewer with the very intent it was handed checks that its WebView loads the
        // url extra.
        Activity browser = start(WebViewActivity.class, web).get();
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
        Backend.await(() -> backend.server.count("api/report") == 2);

        ComponentName launcher = new ComponentName("com.example.product3", "com.example.product3.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a MAIN/LAUNCHER activity for com.example.product3 makes the package look
        // installed. With an empty jump URL the button then reads "Buka" and starts that launcher.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Activity installed = details("com.example.product3", "");
        assertEquals("Buka", text(installed, R.id.tv_loan));
        installed.findViewById(R.id.tv_loan).performClick();
        assertEquals(launcher, shadowOf(installed).getNextStartedActivity().getComponent());
        Backend.await(() -> backend.server.count("api/report") == 3);
    }

    @Test
    public void limitTestShowsItsProcessAndOpensThePageByItsOptionButton() {
        signIn();
        Activity test = start(LimitTestDetailsActivity.class, new Intent()).get();
        Backend.await(() -> text(test, R.id.tv_option_loan).length() > 0);
        assertEquals("Ajukan sekarang", text(test, R.id.tv_option_loan));
        assertEquals(List.of("Isi data"), rows(test, R.id.recyclerview_loan));
        click(test, R.id.tv_option_loan);
        Intent web = shadowOf(test).getNextStartedActivity();
        assertEquals(SejahteraWebActivity.class.getName(), web.getComponent().getClassName());
        PinjamWebBean bean = (PinjamWebBean) web.getSerializableExtra("pinjamWebBean");
        // Unlike the Pinjam bean, this URL carries the server's base URL in front of the path.
        assertEquals(backend.server.baseUrl() + "h5/page?pid=1", bean.getUrl());
    }

    @Test
    public void aProductWithNoPricesShowsWithAnEmptyPicker() throws InterruptedException {
        // An empty price list is the edge case here; both screens must still load.
        product().put("price", List.of());
        signIn();
        Activity pinjam = start(PinjamActivity.class, new Intent().putExtra("pid", "1")).get();
        Backend.await(() -> text(pinjam, R.id.tv_title).equals("Dana Cepat"));
        Activity test = start(LimitTestDetailsActivity.class, new Intent()).get();
        // The second loan-details request belongs to the limit-test screen, but its answer may not
        // have been applied yet.
        Backend.await(() -> backend.server.count("api/loan/details") == 2);
        // The real-time sleep lets the answer come back from the network, and idle() then runs the
        // callback posted to the main looper before the picker is opened.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        test.findViewById(R.id.tv_price_loan).performClick();
        assertEquals(List.of(), pickerItems());
    }

    @Test
    public void amountsAreSortedTermsSpreadAndASelectionOutOfTheOptionsFallsBack() {
        // Dots group digits in threes from the right: "999" stays as it is, and "12500000" becomes
        // "12.500.000".
        assertEquals("999", PinjamActivity.formatAmount("999"));
        assertEquals("1.000", PinjamActivity.formatAmount("1000"));
        assertEquals("12.500.000", PinjamActivity.formatAmount("12500000"));
        // With borrowing_type removed and the application amount and term blank, the screens must
        // build their choices from the price list alone.
        product().remove("borrowing_type");
        product().put("application_amount", "");
        product().put("application_term", "");
        product().put("price", List.of(price("10", "800000", 5, 5),
                price("2", "3000000", 30, 30, 7, 9), price("2", "500000", 14, 14)));
        // Details, Pinjam and limit test are held to the same amount and term rules.
        assertRules(details("com.example.product1", ""));
        signIn();
        assertRules(start(PinjamActivity.class, new Intent().putExtra("pid", "1")).get());
        assertRules(start(LimitTestDetailsActivity.class, new Intent()).get());
    }

    private static void assertRules(Activity screen) {
        Backend.await(() -> text(screen, R.id.tv_price_loan).length() > 0);
        // The default is the lowest offered amount, 500.000, with its only term of 14 days. The
        // 800000 entry with num "10" is never offered.
        assertEquals("Rp 500.000", text(screen, R.id.tv_price_loan));
        assertEquals("14 hari", text(screen, R.id.tv_time_loan));
        pick(screen, R.id.tv_price_loan, "Rp 3.000.000");
        // 14 days is not an option for 3.000.000, so the term falls back to 7, its smallest day.
        assertEquals("7 hari", text(screen, R.id.tv_time_loan));
        screen.findViewById(R.id.tv_time_loan).performClick();
        // Ranges are spread into single days and sorted: 7..9 and 30 give 7, 8, 9, 30.
        assertEquals(List.of("7 hari", "8 hari", "9 hari", "30 hari"), pickerItems());
        screen.findViewById(R.id.tv_price_loan).performClick();
        assertEquals(List.of("Rp 500.000", "Rp 3.000.000"), pickerItems());
    }
}
