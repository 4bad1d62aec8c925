// Stand-in for Google Analytics' GoogleAnalytics object: hands out trackers and keeps the app-wide
// opt-out. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean optOut;

    /** The one instance for the app. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker that sends under the given name and property id. */
    public Tracker getTracker(String trackerName, String trackingId) {
        // This ignores the name and makes a new tracker on each call; the library reuses one
        // tracker per name.
        Tracker tracker = new Tracker(this);
        tracker.set("&tid", trackingId);
        return tracker;
    }

    /** The app-wide opt-out. */
    public boolean getAppOptOut() {
        return optOut;
    }

    /** Sets the app-wide opt-out; an opted-out app's hits are dropped. */
    public void setAppOptOut(boolean optOut) {
        this.optOut = optOut;
    }
}
