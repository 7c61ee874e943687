// Stand-in for Google Mobile Ads' AdListener (see MobileAds), with the member names the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The user left the app through the ad. */
    public void i() {
    }

    /** An ad was loaded. */
    public void j() {
    }

    /** The ad was opened. */
    public void k() {
    }
}
