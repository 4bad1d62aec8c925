// Stand-in for Google Analytics' Tracker under its short name: keeps the tracker's parameters and
// logs each hit to logcat (tag "GoogleAnalytics") instead of sending it; drops hits while the app
// is opted out.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ak {
    private final u analytics;
    private final Map<String, String> params = new HashMap<String, String>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    /** Sets a parameter sent with every later hit. */
    public void a(String key, String value) {
        params.put(key, value);
    }

    /** Sends a hit built from the tracker's parameters and the given ones. */
    public void a(Map<String, String> hit) {
        if (analytics.c()) {
            return;
        }
        Map<String, String> all = new TreeMap<String, String>(params);
        all.putAll(hit);
        Log.i("GoogleAnalytics", "hit " + all);
    }
}
