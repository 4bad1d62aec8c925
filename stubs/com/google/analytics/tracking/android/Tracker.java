// Stand-in for Google Analytics' Tracker: keeps the tracker's parameters and logs each hit to
// logcat (tag "GoogleAnalytics") instead of sending it; drops hits while the app is opted out.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    /** Sets a parameter sent with every later hit. */
    public void set(String key, String value) {
        params.put(key, value);
    }

    /** Sends a hit built from the tracker's parameters and the given ones. */
    public void send(Map<String, String> hit) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> all = new TreeMap<String, String>(params);
        all.putAll(hit);
        // This logs the hit instead of sending it; the library queues the hit for dispatch to
        // Google Analytics.
        Log.i("GoogleAnalytics", "hit " + all);
    }
}
