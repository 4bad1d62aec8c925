// Stand-in for Google Analytics' GAServiceManager: holds the dispatch period and logs dispatch
// requests; there is nothing to send.
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();
    private int dispatchPeriod = 1800;

    public static GAServiceManager getInstance() {
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    /** Dispatches now. */
    public void dispatchLocalHits() {
        // This only logs; the library sends the stored hits to Google Analytics.
        Log.i("GoogleAnalytics", "dispatch (period " + dispatchPeriod + " s)");
    }
}
