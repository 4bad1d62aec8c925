// Stand-in for the Flurry analytics agent: keeps the session state and logs session properties
// and events to logcat (tag "Flurry"); nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "Flurry";
    private static boolean sessionActive;

    /** Starts a session and tells the listener. */
    public static void onStartSession(Context context, FlurryAgentListener listener) {
        sessionActive = true;
        Log.i(TAG, "session start " + context.getPackageName());
        if (listener != null) {
            listener.onSessionStarted();
        }
    }

    /** True while a session is active. */
    public static boolean isSessionActive() {
        return sessionActive;
    }

    /** Sets a session property. */
    public static void addSessionProperty(String name, String value) {
        // Only written to logcat; the property is not kept with the session.
        Log.i(TAG, "property " + name + "=" + value);
    }

    /** Logs an event with its parameters. */
    public static void logEvent(String event, Map<String, String> params) {
        if (sessionActive) {
            Log.i(TAG, "event " + event + " " + new java.util.TreeMap<String, String>(params));
        }
    }

    /** Ends the session. */
    public static void onEndSession() {
        sessionActive = false;
        Log.i(TAG, "session end");
    }
}
