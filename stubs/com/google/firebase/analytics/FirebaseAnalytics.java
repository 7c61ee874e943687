// Stand-in for Firebase Analytics, which this build can't use: written from the app's calls.
// Events go to the log (tag "FA"), not to a server.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private boolean collectionEnabled = true;

    /**
     * Gives a new object per call, so setAnalyticsCollectionEnabled holds only for that object,
     * whereas the real instance is shared.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.i("FA", "Logging event: name=" + name + ", params=" + params);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** The minimum session duration, in ms: the stand-in keeps no sessions. */
    public void setMinimumSessionDuration(long milliseconds) {
    }

    /** The session timeout, in ms: the stand-in keeps no sessions. */
    public void setSessionTimeoutDuration(long milliseconds) {
    }
}
