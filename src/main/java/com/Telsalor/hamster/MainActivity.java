/*
 * Starts the interstitial request, then at once opens SecongPage and finishes, so the launcher
 * does not stay on the back stack. The ad arrives later and is kept in a static field that
 * outlives this activity; the static click counter is shared state as well.
 */
package com.Telsalor.hamster;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** The launcher: loads the splash interstitial and opens the wallpaper grid in its place. */
public class MainActivity extends AppCompatActivity {
    public static int clickCounterAd;
    public static InterstitialAd mInterstitialAdSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAd.load(this, getString(R.string.interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Only a successful load sets the field, so it keeps any earlier value after a
                // failure.
                mInterstitialAdSplash = interstitialAd;
            }
        });
        startActivity(new Intent(this, SecongPage.class));
        finish();
    }
}
