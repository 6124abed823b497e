/*
 * Robolectric tests for MxqActivity, whose view pager holds one OrderListFragment per order state
 * in a TabPagerAdapter. The fake server's order list is changed before the activity starts, either
 * by adding an order or by removing one. The tabs' expected counts follow from that seeded data.
 * Fragments are taken straight from the adapter, their background loads are awaited with
 * Backend.await, and rendered rows are read through firstRow. The last step checks that a tab
 * click moves the pager.
 */
package com.cyvora.sejahtera.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.TabPagerAdapter;
import app.api.client.PreferenceStore;
import fragment.OrderListFragment;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class MxqActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so a fixed 480x800
     * pass is forced here. The first child is then cast to a TextView row.
     */
    private String firstRow(OrderListFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView_order);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    @Test
    public void eachTabListsTheOrdersInItsState() {
        // With this extra state-1 order, the test expects one order in the first tab and two in
        // the second. The added order is the first row of neither tab.
        backend.server.addOrder("Dana Kilat", 1);
        PreferenceStore.getInstance().put(PreferenceStore.guidKey, "guid-1");
        MxqActivity activity = Robolectric.buildActivity(MxqActivity.class).setup().get();
        TabPagerAdapter pages = (TabPagerAdapter) activity.couponViewPager.getAdapter();
        OrderListFragment open = (OrderListFragment) pages.getItem(0);
        OrderListFragment done = (OrderListFragment) pages.getItem(1);
        // Both counts are awaited together because each fragment loads its list independently.
        Backend.await(() -> open.orderAdapter.getItemCount() == 1 && done.orderAdapter.getItemCount() == 2);
        assertEquals("Dana Cepat", firstRow(open));
        assertEquals("Kredit Cantik", firstRow(done));

        ((ViewGroup) activity.couponTabLayout).getChildAt(1).performClick();
        assertEquals(1, activity.couponViewPager.getCurrentItem());
    }

    @Test
    public void aTabWithoutOrdersSaysSo() {
        // The order list is shared with the server's request thread, so it is changed under the
        // server's lock. Removing entry 1 leaves the second tab with no orders.
        synchronized (backend.server) {
            backend.server.orders.remove(1);
        }
        PreferenceStore.getInstance().put(PreferenceStore.guidKey, "guid-1");
        MxqActivity activity = Robolectric.buildActivity(MxqActivity.class).setup().get();
        OrderListFragment done = (OrderListFragment) ((TabPagerAdapter) activity.couponViewPager.getAdapter()).getItem(1);
        // The wait also requires the api/orders/1 request, so the visible empty view reflects the
        // server's answer rather than the view's starting state.
        Backend.await(() -> backend.server.count("api/orders/1") == 1 && done.noDataView.getVisibility() == View.VISIBLE);
        assertEquals(0, done.orderAdapter.getItemCount());
    }
}
