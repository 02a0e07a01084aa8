/*
 * Shows a two-column grid of wallpaper images from a fixed list of addresses, with an adaptive
 * banner, a rate-app prompt, a store button and a link to InfoPage. onCreate sets all of this up.
 * The banner itself is built in a runnable posted to its container, so getAdSize can read the
 * container's real width. The spacer text view is sized earlier from the same helper.
 * showInterstitial and reloadInterstitialAds share a click counter and an interstitial slot kept
 * in static fields of MainActivity: every second call shows the stored ad and then fetches the
 * next one.
 */
package com.Telsalor.hamster;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {

    /**
     * Banner view created in loadBanner and placed inside adContainerView; it stays null until the
     * posted runnable has run.
     */
    private AdView adView;
    private FrameLayout adContainerView;
    public static final String TAG_GOOGLE = "CheckGoogleAds";

    RecyclerView rcvMain;
    /**
     * Image addresses for the grid, filled in onCreate and handed to RecyclerViewAdapter, so list
     * order is grid order.
     */
    ArrayList<String> imgArrylist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secong_page);

        adContainerView=findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until after the first layout pass, when
        // adContainerView.getWidth() has a real value instead of 0.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        TextView myTextView = findViewById(R.id.SpaceAdsSecondPage);
        // This runs before layout, so getAdSize sees a container width of 0 and uses the full
        // screen width. The spacer then reserves the banner's height in pixels.
        myTextView.getLayoutParams().height=getAdSize().getHeightInPixels(SecongPage.this);

        // The thresholds passed here decide whether showRateDialogIfNeeded shows the dialog.
        RateThisApp.init(new RateThisApp.Config(1, 4));
        // init runs before onCreate and showRateDialogIfNeeded, so the check is made against this
        // config rather than the library defaults.
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);


        Button button = findViewById(R.id.textGoMarketSecondPage);
        // setPackage restricts the view intent to the package com.android.vending, so that app
        // must be installed for the intent to resolve.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
                appStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
                appStoreIntent.setPackage("com.android.vending");
                startActivity(appStoreIntent);
            }
        });

        LinearLayout PrivacyClick = findViewById(R.id.PrivacyClick);
        // Opens InfoPage on top of this activity; going back returns to the grid.
        PrivacyClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(SecongPage.this,InfoPage.class);
                startActivity(intent);
            }
        });

        // Entries run hamster1 to hamster54, 54 in all. With two columns they fill 27 rows, and
        // the index in this list is the grid position.
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster1.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster2.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster3.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster4.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster5.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster6.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster7.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster8.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster9.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster10.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster11.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster12.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster13.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster14.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster15.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster16.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster17.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster18.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster19.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster20.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster21.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster22.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster23.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster24.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster25.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster26.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster27.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster28.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster29.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster30.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster31.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster32.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster33.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster34.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster35.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster36.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster37.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster38.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster39.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster40.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster41.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster42.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster43.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster44.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster45.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster46.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster47.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster48.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster49.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster50.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster51.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster52.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster53.jpg");
        imgArrylist.add("https://www.wallpapers.example/hamster/hamster54.jpg");

        rcvMain = findViewById(R.id.rcvMain);
        // Span count 2 gives two columns; items fill left to right, row by row.
        rcvMain.setLayoutManager(new GridLayoutManager(this,2));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, imgArrylist);
        rcvMain.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        // The banner is created after layout, so it is null when the screen closes before then.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Counts each call in the static MainActivity.clickCounterAd, which is shared with every other
     * screen that touches it. On each even count it shows the stored interstitial, if one exists,
     * and then starts loading a replacement.
     */
    public void showInterstitial() {

        MainActivity.clickCounterAd = MainActivity.clickCounterAd  + 1;

        // Example: the count goes 0 to 1, which is odd, so nothing happens. The next call makes it
        // 2, so the ad is shown and a reload starts.
        if(MainActivity.clickCounterAd % 2 == 0) {
            if(MainActivity.mInterstitialAdSplash!=null){
                MainActivity.mInterstitialAdSplash.show(SecongPage.this);
            }
            // The reload runs on every even count, even when no ad was shown. The new ad
            // overwrites the shared slot once its callback fires.
            reloadInterstitialAds();
        }
    }

    /* Reload new AdMob interstitial on SecondPage */
    public void reloadInterstitialAds(){
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Loads asynchronously with the ad unit id from the string resource interstitial. Only the
        // callbacks below write the shared slot.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest1, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                MainActivity.mInterstitialAdSplash = interstitialAd;
                Log.i(TAG_GOOGLE, "LOAD INTERSTITIAL (RELOAD)");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                Log.d(TAG_GOOGLE, "DON'T LOAD INTERSTITIAL (RELOAD) " + loadAdError.toString());
                // Clearing the slot makes the next even call skip show() until a later reload
                // succeeds.
                MainActivity.mInterstitialAdSplash = null;
            }
        });

    }

    /**
     * Creates a fresh AdView, puts it in adContainerView, sizes it with getAdSize and requests an
     * ad. It is called from the posted runnable so the container width is already known.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));
        // Clearing the container first means a repeated call leaves one banner, not several
        // stacked ones.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();

        // Step 3 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 4 - Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener only logs the result; nothing else on this screen changes when the banner
        // loads or fails.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG_GOOGLE, "ADAPTIVE BANNER ISN'T LOADED ON MAIN ACTIVITY: " + loadAdError.toString());
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "ADAPTIVE BANNER IS LOADING SUCCESSFULLY ON MAIN ACTIVITY");

            }
        });

    }

    /**
     * Returns an anchored adaptive banner size for the current orientation. The width comes from
     * the container in dp, or from the screen width when the container has not been laid out yet.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp and truncates. Example: 1080 px at density 2.75 gives 392.7, which
        // becomes 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
