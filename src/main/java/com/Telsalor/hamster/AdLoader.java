/*
 * Builds an adaptive banner sized to the screen width, swaps it into the given layout and starts
 * its request; each call makes a new banner.
 */
package com.Telsalor.hamster;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdLoader {
    /** Puts a banner as wide as the screen into the layout, in place of any earlier one. */
    public static void showContentAd(Activity activity, LinearLayout adLayout) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_admob));
        // The adaptive size wants the width in dp: 1080 px at density 2.625 gives 411 dp, since
        // the cast drops the fraction.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density)));
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
