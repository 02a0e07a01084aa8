/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner slot: a load answers on the main looper with a blank grey ad of the slot's height. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setMinimumWidth(Math.round(adSize.width * getResources().getDisplayMetrics().density));
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never fails and makes no network request in this stub, unlike the SDK, whose loads can end
     * in onAdFailedToLoad.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** Drops the listener, so a load still pending reaches no finished screen. */
    public void destroy() {
        adListener = null;
    }
}
