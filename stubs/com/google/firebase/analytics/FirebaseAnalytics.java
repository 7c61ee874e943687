// Stand-in for Firebase Analytics, which this build can't use: written from the app's calls, with
// the member names as the app calls them. Events go to the log (tag "FA"), not to a server.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private boolean collectionEnabled = true;

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /** Logs an event with its parameters. */
    public void a(String name, Bundle params) {
        if (collectionEnabled) {
            Log.i("FA", "Logging event: name=" + name + ", params=" + params);
        }
    }

    /** Turns collection on or off. */
    public void b(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** The minimum session duration, in ms: the stand-in keeps no sessions. */
    public void c(long milliseconds) {
    }

    /** The session timeout, in ms: the stand-in keeps no sessions. */
    public void d(long milliseconds) {
    }
}
