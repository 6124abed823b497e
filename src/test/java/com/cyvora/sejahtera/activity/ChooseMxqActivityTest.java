/*
 * Drives ChooseMxqActivity over the fake backend's two coupons and checks the result code and
 * extra it returns when a coupon is chosen or an already selected one is dropped.
 */
package com.cyvora.sejahtera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvora.sejahtera.bean.ChooseMxqBean;
import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.api.client.PreferenceStore;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChooseMxqActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Waits until both coupons are in the adapter, then measures and lays out the list at 480 by
     * 800 so view holders exist for row lookups.
     */
    private ChooseMxqActivity start() {
        PreferenceStore.getInstance().put(PreferenceStore.guidKey, "guid-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseMxqActivity.class).putExtra("appid", "1");
        ChooseMxqActivity activity = Robolectric.buildActivity(ChooseMxqActivity.class, intent).setup().get();
        Backend.await(() -> activity.myCouponAdapter.getItemCount() == 2);
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 480, 800);
        return activity;
    }

    private View row(ChooseMxqActivity activity, int position) {
        // Returns the item view at a laid-out position; findViewHolderForAdapterPosition gives
        // null for a position that has no holder.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheCouponsAndReturnsTheTappedOneAsChosen() {
        ChooseMxqActivity activity = start();
        assertEquals("Gratis biaya admin", ((TextView) row(activity, 1).findViewById(R.id.tv_coupon_describe)).getText().toString());
        // The drop-coupon row stays hidden while no coupon comes back selected.
        assertEquals(View.GONE, activity.unuseCouponLayout.getVisibility());

        row(activity, 1).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // Tapping a coupon returns 2001 with that coupon under choise_coupon; row 1 holds coupon
        // id 2.
        assertEquals(2001, shadow.getResultCode());
        assertEquals("2", ((ChooseMxqBean) shadow.getResultIntent().getSerializableExtra("choise_coupon")).getCoupon_id());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSelectedCouponIsMarkedAndCanBeDropped() {
        // The server's coupon list is changed under its own lock before the activity requests it.
        synchronized (backend.server) {
            backend.server.coupons.get(1).put("is_select", "1");
        }
        ChooseMxqActivity activity = start();
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tv_coupon_select).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.tv_coupon_select).getVisibility());
        assertEquals(View.VISIBLE, activity.unuseCouponLayout.getVisibility());

        activity.unuseCouponLayout.performClick();

        ShadowActivity shadow = shadowOf(activity);
        // Dropping returns 2002 with the selected coupon under un_choise_coupon and closes the
        // screen.
        assertEquals(2002, shadow.getResultCode());
        assertEquals("2", ((ChooseMxqBean) shadow.getResultIntent().getSerializableExtra("un_choise_coupon")).getCoupon_id());
        assertTrue(activity.isFinishing());
    }
}
