// Stand-in for Google Analytics' EasyTracker: the app-wide tracker with the activity-counting
// session state that the app reads and writes directly.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    /** Screen views are sent automatically on activity start. */
    public boolean autoActivityTracking = true;
    /** Number of started activities. */
    public int activitiesActive;
    /** Session timeout in milliseconds; 0 starts a new session on every return from the background. */
    public long sessionTimeout = 30000L;
    /** Time of the last activity stop. */
    public long lastOnStopTime;
    /** Screen names already resolved, by activity class name. */
    public final Map<String, String> activityNameMap = new HashMap<String, String>();
    /** Resolves an activity class name to its screen name. */
    public final ScreenNames screenNames;
    public final Clock clock = new Clock();
    /** Timer that marks the app as left when no activity starts in time. */
    public Timer timer;
    /** The timer's task. */
    public TimerTask timerTask;
    /** The app is in the foreground. */
    public volatile boolean inForeground;
    /** The next hit starts a new session. */
    public boolean startSessionOnNextSend;

    /**
     * Reads no ga_ settings from resources, unlike EasyTracker, so the fields keep the defaults
     * above until the app sets them.
     */
    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context));
        screenNames = new ScreenNames(context.getApplicationContext());
    }

    /** The one tracker for the app. */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context);
        }
        return instance;
    }

    /** Cancels a pending background timer. */
    public void clearExistingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void send(Map<String, String> hit) {
        if (startSessionOnNextSend) {
            hit = new HashMap<String, String>(hit);
            hit.put("&sc", "start");
            startSessionOnNextSend = false;
        }
        super.send(hit);
    }

    /** Runs when no activity started within the timer's delay: the app has left the foreground. */
    public final class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            inForeground = false;
        }
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    /** Looks for a string resource named after the activity class. */
    public static final class ScreenNames {
        private final Context context;

        ScreenNames(Context context) {
            this.context = context;
        }

        public String get(String className) {
            int id = context.getResources().getIdentifier(className, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }
}
