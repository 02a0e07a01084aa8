/*
 * Robolectric tests that reach the wallpaper grid through the intent MainActivity starts, and
 * follow it into the pager, the store links, the privacy screen and the rate dialog. openGrid
 * builds both activities and idles the main looper; tap clicks a cell and returns the intent it
 * started. The click counter is static, so each test resets it to keep the interstitial on the
 * same taps.
 */
package com.Telsalor.hamster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The wallpaper grid and the screens it opens, each reached as the app reaches it from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SecongPageTest {

    @Before
    public void resetClicks() {
        MainActivity.clickCounterAd = 0;
    }

    static SecongPage openGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is built from the very intent MainActivity started rather than a new one.
        SecongPage grid = Robolectric.buildActivity(SecongPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    static Intent tap(SecongPage grid, int position) {
        RecyclerView rcv = grid.findViewById(R.id.rcvMain);
        // Throws if the position is not laid out, since the holder lookup returns null.
        rcv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void gridShowsTheWallpapersInTwoColumnsAboveTheBanner() {
        SecongPage grid = openGrid();
        RecyclerView rcv = grid.findViewById(R.id.rcvMain);

        // 54 wallpapers in 2 columns.
        assertEquals(54, rcv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rcv.getLayoutManager()).getSpanCount());
        // The first two cells carry the tags of hamster1 and hamster2, so the list keeps its
        // numbered order.
        assertTrue(((String) rcv.findViewHolderForAdapterPosition(0).itemView.getTag()).endsWith("/hamster1.jpg"));
        assertTrue(((String) rcv.findViewHolderForAdapterPosition(1).itemView.getTag()).endsWith("/hamster2.jpg"));

        FrameLayout container = grid.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof AdView);
        TextView placeholder = grid.findViewById(R.id.SpaceAdsSecondPage);
        assertTrue(placeholder.getHeight() > 0);
        // The placeholder must take the banner's minimum height, and that height must be above
        // zero.
        assertEquals(banner.getMinimumHeight(), placeholder.getHeight());
    }

    @Test
    public void tapOpensThePagerAndEverySecondTapShowsTheInterstitial() {
        SecongPage grid = openGrid();

        Intent first = tap(grid, 1);
        assertEquals(WallpaerPagerActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("pos", -1));
        // The pager receives the grid's own list.
        assertEquals(grid.imgArrylist, first.getStringArrayListExtra("list"));
        // The first tap shows no interstitial; the ad appears here as a dialog, on the second tap.
        assertNull(ShadowDialog.getLatestDialog());

        tap(grid, 2);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
    }

    @Test
    public void pagerOpensAtTheTappedWallpaperAndTheBannerReplacesThePlaceholder() {
        SecongPage grid = openGrid();
        WallpaerPagerActivity pager = Robolectric.buildActivity(WallpaerPagerActivity.class, tap(grid, 3)).setup().get();
        TextView placeholder = pager.findViewById(R.id.space_ad_full_wallpaper);
        // Before idling, the placeholder still reserves space for the banner.
        assertTrue(placeholder.getLayoutParams().height > 0);
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        // After idling, the pager holds all 54 wallpapers and shows the tapped one.
        assertEquals(54, viewPager.getAdapter().getCount());
        assertEquals(3, viewPager.getCurrentItem());
        // The placeholder is hidden once the banner is in.
        assertEquals(View.GONE, placeholder.getVisibility());

        pager.findViewById(R.id.linerImageBack).performClick();
        // The back control finishes the pager.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void moreAppsButtonsOpenTheStore() {
        SecongPage grid = openGrid();
        grid.findViewById(R.id.textGoMarketSecondPage).performClick();
        assertStoreIntent(shadowOf(grid).getNextStartedActivity());

        WallpaerPagerActivity pager = Robolectric.buildActivity(WallpaerPagerActivity.class, tap(grid, 0)).setup().get();
        pager.findViewById(R.id.textButton2).performClick();
        assertStoreIntent(shadowOf(pager).getNextStartedActivity());
    }

    private static void assertStoreIntent(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Both buttons must open a VIEW intent aimed at the store app's package.
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void privacyLinkOpensThePrivacyText() {
        SecongPage grid = openGrid();
        grid.findViewById(R.id.PrivacyClick).performClick();
        Activity info = Robolectric.buildActivity(InfoPage.class, shadowOf(grid).getNextStartedActivity()).setup().get();

        ViewGroup content = info.findViewById(android.R.id.content);
        // The privacy text is the first child of the layout's root view.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(info.getString(R.string.privacy_text), text.getText().toString());
    }

    @Test
    public void rateDialogWaitsForTheInstallDaysAndLaunches() {
        openGrid();
        // On a first launch the rate dialog must not appear.
        assertNull(ShadowDialog.getLatestDialog());

        // Backdates the install date kept in the RateThisApp preferences by 2 days, which is
        // 172,800,000 ms.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).apply();
        openGrid();
        openGrid();
        // Two more launches after backdating are still too few.
        assertNull(ShadowDialog.getLatestDialog());
        openGrid();
        // The dialog shows on the third launch after backdating, which is the fourth launch in
        // this test.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate != null && rate.isShowing());
    }
}
