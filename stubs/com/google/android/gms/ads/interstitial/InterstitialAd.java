/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/** A full-screen ad: a load answers on the main looper with a blank ad, shown as a plain dialog. */
public class InterstitialAd {
    /**
     * Always succeeds here, while the SDK's load can call onAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
