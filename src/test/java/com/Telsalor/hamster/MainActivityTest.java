/*
 * Checks that starting the launcher opens the grid, finishes itself and stores the loaded splash
 * interstitial.
 */
package com.Telsalor.hamster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsTheSplashInterstitialAndOpensTheGrid() {
        // Cleared first, so a non-null field can only come from this launch.
        MainActivity.mInterstitialAdSplash = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling delivers the ad-load callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SecongPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The launcher must not stay open behind the grid.
        assertTrue(main.isFinishing());
        assertNotNull(MainActivity.mInterstitialAdSplash);
    }
}
