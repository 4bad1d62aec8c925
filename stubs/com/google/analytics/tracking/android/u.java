// Stand-in for Google Analytics' GoogleAnalytics object under its short name: hands out trackers
// and keeps the app-wide opt-out. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class u {
    private static u instance;
    private boolean optOut;

    /** The one instance for the app. */
    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** A tracker that sends under the given name and property id. */
    public ak a(String trackerName, String trackingId) {
        ak tracker = new ak(this);
        tracker.a("&tid", trackingId);
        return tracker;
    }

    /** The app-wide opt-out. */
    public boolean c() {
        return optOut;
    }

    /** Sets the app-wide opt-out; an opted-out app's hits are dropped. */
    public void a(boolean optOut) {
        this.optOut = optOut;
    }
}
