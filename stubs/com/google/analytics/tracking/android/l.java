// Stand-in for Google Analytics' EasyTracker under its short name: the app-wide tracker with the
// activity-counting session state that the app reads and writes directly.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    private static l instance;

    /** Screen views are sent automatically on activity start. */
    public boolean a = true;
    /** Number of started activities. */
    public int b;
    /** Session timeout in milliseconds; 0 starts a new session on every return from the background. */
    public long c = 30000L;
    /** Time of the last activity stop. */
    public long d;
    /** Screen names already resolved, by activity class name. */
    public final Map<String, String> e = new HashMap<String, String>();
    /** Resolves an activity class name to its screen name. */
    public final ScreenNames f;
    /** Clock. */
    public final Clock g = new Clock();
    /** Timer that marks the app as left when no activity starts in time. */
    public Timer h;
    /** The timer's task. */
    public TimerTask i;
    /** The app is in the foreground. */
    public volatile boolean j;
    /** The next hit starts a new session. */
    public boolean k;

    private l(Context context) {
        super(u.a(context));
        f = new ScreenNames(context.getApplicationContext());
    }

    /** The one tracker for the app. */
    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context);
        }
        return instance;
    }

    /** Cancels a pending background timer. */
    public void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> hit) {
        if (k) {
            hit = new HashMap<String, String>(hit);
            hit.put("&sc", "start");
            k = false;
        }
        super.a(hit);
    }

    /** Runs when no activity started within the timer's delay: the app has left the foreground. */
    public final class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    public static final class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }

    /** Looks for a string resource named after the activity class. */
    public static final class ScreenNames {
        private final Context context;

        ScreenNames(Context context) {
            this.context = context;
        }

        public String a(String className) {
            int id = context.getResources().getIdentifier(className, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }
}
