/*
 * Builds a new extras Bundle on each call, so one caller's additions never reach another's.
 */
package com.landeza.para.whatsapp.utilities;

import android.content.Context;
import android.os.Bundle;

public class AdExtras {

    /**
     * Network extras for the AdMob adapter: asks for non-personalized ads.
     */
    public static Bundle getBundle(Context context) {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
