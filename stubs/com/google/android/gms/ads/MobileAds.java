// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which this build can't use: written
// from the app's calls. It serves no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    static final String TAG = "AdsStandIn";

    /**
     * Only logs, whereas the real call initializes the SDK.
     */
    public static void initialize(Context context, String appId) {
        Log.d(TAG, "initialize " + appId);
    }
}
