/*
 * Shows a swipeable pager over image addresses supplied by the caller, opening at the requested
 * position, with an adaptive banner, a store button and a back control. The intent must carry the
 * string list extra "list" and may carry the int extra "pos", which defaults to 0. The banner is
 * built in a runnable posted to its container after layout. Meanwhile a spacer sized from
 * getAdSize holds the banner's height and is hidden once an ad loads.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity {
    /**
     * Page index to open first, read from the "pos" extra.
     */
    int pos;
    ViewPager viewpager;
    /**
     * Replaced in onCreate by the list from the intent, so the empty list created here is
     * discarded.
     */
    ArrayList<String> allImageList= new ArrayList<>();
    private AdView adView;
    private FrameLayout adContainerViewFullWallpaper;

    public static final String TAG_GOOGLE = "CheckGoogleAds";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaer_pager);

        adContainerViewFullWallpaper=findViewById(R.id.ad_view_container_full_wallpaper);
        adContainerViewFullWallpaper.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        TextView myTextView = findViewById(R.id.space_ad_full_wallpaper);
        // getAdSize runs before layout here, so the container width is 0 and the screen width is
        // used to size the spacer.
        myTextView.getLayoutParams().height=getAdSize().getHeightInPixels(WallpaerPagerActivity.this);

        pos=getIntent().getIntExtra("pos",0);
        // getStringArrayListExtra returns null when no "list" extra is present, so callers must
        // supply it for PagerAdapter to get a list.
        allImageList=getIntent().getStringArrayListExtra("list");
        viewpager=findViewById(R.id.viewPager);
        PagerAdapter pagerAdapter=new PagerAdapter(WallpaerPagerActivity.this,allImageList);
        viewpager.setAdapter(pagerAdapter);
        // Set after setAdapter so the pager already has pages; pos must be a valid index into
        // allImageList.
        viewpager.setCurrentItem(pos);

        Button button2 = findViewById(R.id.textButton2);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
                appStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
                appStoreIntent.setPackage("com.android.vending");
                startActivity(appStoreIntent);
            }
        });

        LinearLayout linearBack = findViewById(R.id.linerImageBack);
        linearBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The back control behaves like the system back button, finishing this activity.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The banner is created after layout, so it is null when the screen closes before then.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));
        adContainerViewFullWallpaper.removeAllViews();
        adContainerViewFullWallpaper.addView(adView);

        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();

        // Step 3 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 4 - Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "Adaptive banner is loaded on WallpaperPagerActivity");
                TextView myTextView = findViewById(R.id.space_ad_full_wallpaper);
                // Once the real banner has loaded, the spacer is removed from layout so its height
                // is not reserved twice.
                myTextView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG_GOOGLE, "Adaptive banner is NOT loaded on WallpaperPagerActivity " + loadAdError.toString());
            }
        });

    }

    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Reads 0 before layout; in loadBanner it holds the container's laid-out width.
        float adWidthPixels = adContainerViewFullWallpaper.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels divided by density give dp, truncated. Example: 720 px at density 2.0 gives 360
        // dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
