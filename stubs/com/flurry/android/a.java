// Stand-in for the Flurry analytics agent under its short name: keeps the session state and
// logs session properties and events to logcat (tag "Flurry"); nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a {
    private static final String TAG = "Flurry";
    private static boolean sessionActive;

    /** Starts a session and tells the listener. */
    public static void a(Context context, b listener) {
        sessionActive = true;
        Log.i(TAG, "session start " + context.getPackageName());
        if (listener != null) {
            listener.a();
        }
    }

    /** True while a session is active. */
    public static boolean a() {
        return sessionActive;
    }

    /** Sets a session property. */
    public static void a(String name, String value) {
        Log.i(TAG, "property " + name + "=" + value);
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> params) {
        if (sessionActive) {
            Log.i(TAG, "event " + event + " " + new java.util.TreeMap<String, String>(params));
        }
    }

    /** Ends the session. */
    public static void b() {
        sessionActive = false;
        Log.i(TAG, "session end");
    }
}
