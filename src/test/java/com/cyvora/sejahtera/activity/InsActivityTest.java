/*
 * Tests the paged downloads list in InsActivity: refresh, load more, a failed refresh, a short
 * last page and the empty state. Each case is checked against the fake server's request count and
 * the adapter size.
 */
package com.cyvora.sejahtera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.api.client.PreferenceStore;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class InsActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Every test runs with a stored guid.
     */
    @Before
    public void signedIn() {
        PreferenceStore.getInstance().put(PreferenceStore.guidKey, "guid-1");
    }

    /**
     * Adds count rows named Aplikasi 0 upward, changing the server's data under its lock.
     */
    private void addDownloads(int count) {
        synchronized (backend.server) {
            for (int i = 0; i < count; i++) {
                backend.server.downloads.add(Map.of("product_name", "Aplikasi " + i));
            }
        }
    }

    /**
     * Waits for exactly one downloads request and the expected row count; with zero rows it also
     * waits for the empty layout, because a count of 0 already holds before any response arrives.
     */
    private InsActivity start(int rows) {
        InsActivity activity = Robolectric.buildActivity(InsActivity.class).setup().get();
        Backend.await(() -> backend.server.count("api/downloads") == 1 && activity.insAdapter.getItemCount() == rows
                && (rows > 0 || activity.noDataLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void refreshReplacesTheListAndLoadMoreAppendsTheNextPage() {
        addDownloads(20);
        InsActivity activity = start(20);
        // Laying out the list at 480 by 800 creates the child views that getChildAt reads; each
        // item view is itself a TextView.
        activity.insRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.insRecyclerView.layout(0, 0, 480, 800);
        assertEquals("Aplikasi 0", ((TextView) activity.insRecyclerView.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.noDataLayout.getVisibility());

        // A full page of 20 leaves more to load, so load more appends another 20, and refresh then
        // replaces everything with a single page.
        activity.refreshLayout.autoLoadMore();
        Backend.await(() -> activity.insAdapter.getItemCount() == 40);
        assertFalse(activity.refreshLayout.isLoading());

        activity.refreshLayout.autoRefresh();
        Backend.await(() -> activity.insAdapter.getItemCount() == 20);
        assertFalse(activity.refreshLayout.isRefreshing());
    }

    @Test
    public void aFailedRefreshEndsTheSpinnerAndShowsTheMessage() {
        addDownloads(3);
        InsActivity activity = start(3);
        // failNext makes only the next downloads request fail with the given message, and the
        // earlier rows stay.
        backend.server.failNext("api/downloads", "Gagal memuat");
        activity.refreshLayout.autoRefresh();
        Backend.await(() -> !activity.refreshLayout.isRefreshing());
        assertEquals("Gagal memuat", ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.insAdapter.getItemCount());
    }

    @Test
    public void aShortPageHasNoMoreToLoad() {
        addDownloads(3);
        InsActivity activity = start(3);

        // Three rows are fewer than the 20 that a full page held, so load more marks no more data
        // without sending a second request.
        activity.refreshLayout.autoLoadMore();
        Backend.await(() -> activity.refreshLayout.isNoMoreData());

        assertEquals(1, backend.server.count("api/downloads"));
        assertEquals(3, activity.insAdapter.getItemCount());
    }

    @Test
    public void noDownloadsShowTheEmptyStateWhichReloadsOnTap() {
        InsActivity activity = start(0);
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());

        addDownloads(2);
        // Tapping the empty state reloads the list, and the layout hides once rows arrive.
        activity.noDataLayout.performClick();
        Backend.await(() -> activity.insAdapter.getItemCount() == 2);

        assertEquals(View.GONE, activity.noDataLayout.getVisibility());
    }
}
