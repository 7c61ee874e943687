// Stand-in for Google Mobile Ads' interstitial (see MobileAds): no fill unless a test calls
// setFill(true). Results arrive later on the main thread; show() opens and at once closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private static boolean fill;

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    /** For tests only: whether the stand-in has an interstitial to serve. */
    public static void setFill(boolean serve) {
        fill = serve;
    }

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * An unset ad unit id is only logged as null here, whereas the real interstitial throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        Log.d(MobileAds.TAG, "InterstitialAd.loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.d(MobileAds.TAG, "InterstitialAd.show " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
