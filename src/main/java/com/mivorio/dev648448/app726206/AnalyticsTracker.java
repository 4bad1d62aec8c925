package com.mivorio.dev648448.app726206;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Passes each analytics call to every enabled backend. Each flag gates only its own block, so
 * backends can be switched independently.
 */
public final class AnalyticsTracker {
  private static boolean gaEnabled = true;
  private static boolean secondaryEnabled = false;
  private static boolean tertiaryEnabled = false;
  private static Context appContext;

  static void onActivityStart(Activity activity, String activityClassname) {
    if (gaEnabled) {
      com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(activity);
      com.google.analytics.tracking.android.t.a()
          .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);
      tracker.a();
      // mark a new session when no activity is active and the timeout allows it
      if (!tracker.j && tracker.b == 0
          && (tracker.c == 0L || (tracker.c > 0L && tracker.g.a() > tracker.d + tracker.c))) {
        tracker.k = true;
      }
      // Set only after the session check above, which has to read the values of j and b left by
      // the previous stop.
      tracker.j = true;
      tracker.b++;
      if (tracker.a) {
        Map<String, String> params = new HashMap<>();
        params.put("&t", "appview");
        com.google.analytics.tracking.android.t.a().a(true);
        String canonicalName = activity.getClass().getCanonicalName();
        String screenName;
        // Screen names are resolved once per activity class and cached in e. The canonical class
        // name is used when f returns null.
        if (tracker.e.containsKey(canonicalName)) {
          screenName = tracker.e.get(canonicalName);
        } else {
          screenName = tracker.f.a(canonicalName);
          if (screenName == null) {
            screenName = canonicalName;
          }
          tracker.e.put(canonicalName, screenName);
        }
        tracker.a("&cd", screenName);
        tracker.a(params);
        com.google.analytics.tracking.android.t.a().a(false);
      }
    }
    if (secondaryEnabled) {
      GaTracker gaTracker = GaTracker.getInstance();
      if (!GaTracker.isDisabled())
        gaTracker.sendScreenName(activityClassname);
    }
    if (tertiaryEnabled) {
      AppConfig2 config = AppConfig2.AppConfigHolder.INSTANCE;
    }
  }

  static void onActivityStop(Activity activity) {
    if (gaEnabled) {
      com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(activity);
      com.google.analytics.tracking.android.t.a()
          .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);
      // Clamped at zero so a stop without a matching start cannot leave b negative and block the
      // new-session check.
      tracker.b--;
      tracker.b = Math.max(0, tracker.b);
      // Recorded on every stop. onActivityStart compares the current value against d plus c when
      // deciding on a new session.
      tracker.d = tracker.g.a();
      // Only when no started activity remains. A new Timer and task are created each time and run
      // once after 1000 ms.
      if (tracker.b == 0) {
        tracker.a();
        tracker.i = tracker.new a((byte) 0);
        tracker.h = new Timer("waitForActivityStart");
        tracker.h.schedule(tracker.i, 1000L);
      }
    }
    if (secondaryEnabled) {
      GaTracker gaTracker = GaTracker.getInstance();
      if (!GaTracker.isDisabled())
        gaTracker.sendEvent("", "", "", Long.valueOf(0L));
    }
    if (tertiaryEnabled) {
      AppConfig2 config = AppConfig2.AppConfigHolder.INSTANCE;
    }
  }

  static void touchTertiaryTracker() {
    if (tertiaryEnabled) {
      AppConfig2 config = AppConfig2.AppConfigHolder.INSTANCE;
    }
  }

  /**
   * sendScreenName and sendCategorizedEvent send nothing until this has stored a context.
   */
  static void setAppContext(Context appContext) {
    AnalyticsTracker.appContext = appContext;
    if (secondaryEnabled)
      GaTracker.getInstance().init(appContext);
    if (tertiaryEnabled) {
      AppConfig2 config = AppConfig2.AppConfigHolder.INSTANCE;
    }
  }

  static boolean isAnyTrackingEnabled() {
    return gaEnabled || secondaryEnabled || tertiaryEnabled;
  }

  static void pingTertiaryTracker() {
    if (tertiaryEnabled) {
      AppConfig2 config = AppConfig2.AppConfigHolder.INSTANCE;
    }
  }

  static void sendScreenName(String name) {
    if (gaEnabled && (appContext != null)) {
      com.google.analytics.tracking.android.ak tracker = com.google.analytics.tracking.android.l.a(appContext);
      tracker.a("&cd", name);
      tracker.a(com.google.analytics.tracking.android.z.b().a());
    }
  }

  /**
   * The tertiary branch runs only while the secondary backend is off. "Disabled in Prefs" is
   * tracked before the new value is applied, and "Enabled in Prefs" after it.
   */
  static void handlePreferenceChange(Context context, boolean enabled) {
    new StringBuilder("handlePreferenceChange - calling GoogleAnalytics.setAppOptOut(").append(enabled).append(")");
    com.google.analytics.tracking.android.u.a(context).a(enabled);
    if (secondaryEnabled) {
      if (enabled) {
        trackEventAll("Analytics", "Disabled in Prefs");
        com.google.analytics.tracking.android.q.a().c();
      }
      GaTracker gaTracker = GaTracker.getInstance();
      if (gaTracker.googleAnalytics != null)
        gaTracker.googleAnalytics.a(enabled);
      if (!enabled)
        trackEventAll("Analytics", "Enabled in Prefs");
    } else if (tertiaryEnabled) {
      if (enabled) {
        trackEventAll("Analytics", "Disabled in Prefs");
        com.google.analytics.tracking.android.q.a().c();
      }
      AppConfig2 config = AppConfig2.AppConfigHolder.INSTANCE;
      if (!enabled)
        trackEventAll("Analytics", "Enabled in Prefs");
    }
  }

  /**
   * commit writes synchronously on the calling thread. Nothing is saved when context or the
   * preferences are null.
   */
  static void saveAnalyticsEnabled(Context context, boolean enabled) {
    if (context != null) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("enable_analytics", enabled);
        edit.commit();
      }
    }
  }

  /**
   * A missing key reads as enabled. A null context or null preferences read as disabled.
   */
  static boolean readAnalyticsEnabled(Context context) {
    boolean enabled = false;
    if (context != null) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null)
        enabled = prefs.getBoolean("enable_analytics", true);
    }
    return enabled;
  }

  /**
   * Passes the inverse of the stored "enable_analytics" flag. Does nothing when every backend is
   * off.
   */
  static void applyOptOutFromPrefs(Context context) {
    if (isAnyTrackingEnabled()) {
      boolean enabled = AnalyticsTracker.readAnalyticsEnabled(context);
      com.google.analytics.tracking.android.u.a(context).a(!enabled);
    }
  }

  /**
   * The GA event goes out with a null label. GaTracker.sendEvent replaces a null label with the
   * package name.
   */
  private static void trackEventAll(String category, String action) {
    sendCategorizedEvent(category, action, null);
    sendSecondaryEvent(category, action);
    pingTertiaryTracker();
  }

  static void onAdClicked() {
    trackEventAll("AdMob", "Clicked");
  }

  static void onAdFailed() {
    trackEventAll("AdMob", "Failed (Nothing Received)");
  }

  static void onAdReceived() {
    trackEventAll("AdMob", "Received");
  }

  static void sendSecondaryScreen(String activityClassname) {
    if (secondaryEnabled)
      GaTracker.getInstance().sendScreenName(activityClassname);
  }

  static void sendSecondaryEvent(String category, String action) {
    if (secondaryEnabled) {
      GaTracker.getInstance();
      if (!GaTracker.isDisabled())
        GaTracker.getInstance().sendEvent(category, action, null, null);
    }
  }

  static void sendCategorizedEvent(String category, String action, String label) {
    if (gaEnabled && appContext != null) {
      com.google.analytics.tracking.android.l.a(appContext)
          .a(com.google.analytics.tracking.android.z.a(category, action, label, null).a());
    }
  }
}
