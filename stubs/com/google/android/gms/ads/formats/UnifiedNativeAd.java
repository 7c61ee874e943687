// Stand-in for Google Mobile Ads' native ad (see MobileAds), with the members the app calls.
// Every asset is missing (null) unless a subclass gives it; only tests make ads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    /**
     * Does nothing here, whereas the real destroy frees the ad's resources.
     */
    public void destroy() {
    }

    public String getAdvertiser() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getHeadline() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public VideoController getVideoController() {
        return new VideoController();
    }
}
