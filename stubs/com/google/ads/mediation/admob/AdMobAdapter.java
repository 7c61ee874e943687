// Stand-in for the AdMob mediation adapter class (see com.google.android.gms.ads.MobileAds): only
// its name keys the network extras of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
