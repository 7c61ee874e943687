// Stand-in for Google Mobile Ads' native ad loader (see MobileAds): no fill unless a test hands it
// an ad with setFill. Results arrive later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private static UnifiedNativeAd fill;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    /** For tests only: the native ad the stand-in serves, or null for no fill. */
    public static void setFill(UnifiedNativeAd nativeAd) {
        fill = nativeAd;
    }

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored here, while the real loader sends it to fetch an ad.
     */
    public void loadAd(AdRequest request) {
        Log.d(MobileAds.TAG, "AdLoader.loadAd");
        final UnifiedNativeAd nativeAd = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeAd != null && nativeAdListener != null) {
                    nativeAdListener.onUnifiedNativeAdLoaded(nativeAd);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * Both arguments are ignored here, while the real builder requests ads for the given ad
         * unit id.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
