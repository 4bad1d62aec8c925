// Stand-in for Google Analytics' GAServiceManager under its short name: holds the dispatch period
// and logs dispatch requests; there is nothing to send.
package com.google.analytics.tracking.android;

import android.util.Log;

public class q {
    private static final q instance = new q();
    private int dispatchPeriod = 1800;

    public static q a() {
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public void a(int seconds) {
        dispatchPeriod = seconds;
    }

    /** Dispatches now. */
    public void c() {
        Log.i("GoogleAnalytics", "dispatch (period " + dispatchPeriod + " s)");
    }
}
