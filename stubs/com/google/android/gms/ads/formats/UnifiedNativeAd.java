// Stand-in for Google Mobile Ads' native ad (see MobileAds), with the member names the app calls.
// Every asset is missing (null) unless a subclass gives it; only tests make ads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }

    /** An image asset. */
    public abstract static class Image {

        /** The image as a drawable. */
        public abstract Drawable a();
    }

    /** Destroys the ad. */
    public void a() {
    }

    /** The advertiser. */
    public String b() {
        return null;
    }

    /** The body text. */
    public String c() {
        return null;
    }

    /** The call to action. */
    public String d() {
        return null;
    }

    /** The headline. */
    public String e() {
        return null;
    }

    /** The app icon. */
    public Image f() {
        return null;
    }

    /** The price. */
    public String h() {
        return null;
    }

    /** The star rating. */
    public Double i() {
        return null;
    }

    /** The store. */
    public String j() {
        return null;
    }

    public VideoController k() {
        return new VideoController();
    }
}
