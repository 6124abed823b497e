/*
 * Checks that a string id and a drawable id read through other R classes match the app's own R
 * class.
 */
package com.kredit.cantik.dana;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void pinnedIdsResolveToTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name), context.getString(com.pingan.ai.face.R.string.app_name));
        // The binary nested-class name R$drawable names the drawable class directly, so the two
        // ids must be the same int.
        assertEquals(R.drawable.shape_btn_main, com.cyvora.sejahtera.R$drawable.shape_btn_main);
    }
}
