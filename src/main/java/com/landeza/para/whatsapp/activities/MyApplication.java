/*
 * Creates the FirebaseAnalytics instance once per process in Application.onCreate and exposes it
 * statically. getAnalytics returns null if called before that runs.
 */
package com.landeza.para.whatsapp.activities;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application {

    private static FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }
}
